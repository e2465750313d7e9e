/*
 * Holds the views of one grid tile that MediaImagesAdapter fills. The constructor keeps nothing
 * from the adapter it is given.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import eightbitlab.com.blurview.BlurView;

final class MediaImageViewHolder {
    ImageView image;
    ProgressBar progressBar;
    BlurView blurView;
    ImageView gifBadge;
    FrameLayout frameRoot;

    MediaImageViewHolder(MediaImagesAdapter mediaImagesAdapter) {
    }
}

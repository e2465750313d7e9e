/*
 * Holds one item_grid_image cell's subviews; UserMediaAdapter fills a fresh one for every cell it
 * inflates.
 */
package com.fenvifen.fenvifen.userprofile;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import eightbitlab.com.blurview.BlurView;

final class MediaViewHolder {
  ImageView imageView;
  ImageView gifView;
  ProgressBar progressBar;
  BlurView blurView;
  FrameLayout frameRoot;
}

/*
 * Keeps the child views of an ImageCardView so a RecyclerView can reuse them. The constructor
 * looks up the image, the animated-image marker, the blur overlay and the root frame.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

import eightbitlab.com.blurview.BlurView;

public final class ImageCardHolder extends RecyclerView.ViewHolder {
    public ImageCardHolder(ImageCardView imageCardView, View view) {
        super(view);
        // Lookups go through imageCardView, not view, so the card must already have inflated its
        // layout. ImageCardView inflates first and then passes itself as both arguments.
        this.imageView = (ImageView) imageCardView.findViewById(R.id.image_view_only);
        this.stageGifView = (ImageView) imageCardView.findViewById(R.id.image_gif_panggung);
        this.blurView = (BlurView) imageCardView.findViewById(R.id.blurrViewImage);
        this.rootFrame = (FrameLayout) imageCardView.findViewById(R.id.rootFrame);
    }

    ImageView imageView;

    ImageView stageGifView;

    BlurView blurView;

    FrameLayout rootFrame;
}

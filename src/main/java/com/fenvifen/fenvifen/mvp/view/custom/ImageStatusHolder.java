/*
 * Looks up the image view and the GIF play badge from the image layout; ImageStatusView passes
 * itself as that layout, then sizes the image, loads it and shows the badge.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

public final class ImageStatusHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView playGifView;

    public ImageStatusHolder(ImageStatusView imageStatusView, View tmplImageStatusLayout) {
        super(tmplImageStatusLayout);
        imageView = (ImageView) tmplImageStatusLayout.findViewById(R.id.image_display);
        playGifView = (ImageView) tmplImageStatusLayout.findViewById(R.id.image_play_gif);
    }
}

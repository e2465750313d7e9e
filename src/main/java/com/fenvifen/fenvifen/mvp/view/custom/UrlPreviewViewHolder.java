/*
 * Looks up every view of the link preview layout once so StatusUrlView can fill or hide them: the
 * title, provider name, clickable root, cover area with its image and play icon, and favicon.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class UrlPreviewViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView providerName;
    RelativeLayout rootLayout;
    RelativeLayout coverLayout;
    ImageView imageView;
    ImageView playIcon;
    ImageView faviconView;

    public UrlPreviewViewHolder(StatusUrlView owner, View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.txtTitleUrl);
        providerName = (TextView) view.findViewById(R.id.txtProviderName);
        // rootLayout takes the click listener for the whole card.
        rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
        coverLayout = (RelativeLayout) view.findViewById(R.id.layCoverImgUrl);
        imageView = (ImageView) view.findViewById(R.id.imgImageUrl);
        playIcon = (ImageView) view.findViewById(R.id.iconPlay);
        faviconView = (ImageView) view.findViewById(R.id.imgFaviconUrl);
    }
}

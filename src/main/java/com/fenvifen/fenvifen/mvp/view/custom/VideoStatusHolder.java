/*
 * Keeps the preview image, the title and provider labels, and the layout that groups those labels.
 * VideoStatusView fills the labels and shows the group only for embed links or Instagram mp4
 * links.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class VideoStatusHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView titleText;
    TextView providerText;
    RelativeLayout containerLayout;

    public VideoStatusHolder(VideoStatusView view, View rootView) {
        super(rootView);
        this.imageView = (ImageView) rootView.findViewById(R.id.image_display);
        this.titleText = (TextView) rootView.findViewById(R.id.url_title);
        this.providerText = (TextView) rootView.findViewById(R.id.url_provider);
        this.containerLayout = (RelativeLayout) rootView.findViewById(R.id.rel_container_title_provider);
    }
}

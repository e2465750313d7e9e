/*
 * Builds a link preview card for entry position of the current status's URL list, taken from the
 * static SenggolanStatusView.currentInstance when the view is created. Title, provider and favicon
 * are hidden when their values are null or empty. The cover image is loaded and marked for video
 * or gif, and tapping the card opens the link through UrlPreviewClickListener.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

public final class StatusUrlView extends FrameLayout {
    private UrlPreviewViewHolder holder;
    private PojoSenggolanDetail detail;
    private int position;
    Context context;

    public StatusUrlView(Context context, int position) {
        super(context);
        this.position = position;
        detail = SenggolanStatusView.currentInstance.detail;
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_status_url, this);

        holder = new UrlPreviewViewHolder(this, this);
        ((FragmentActivity) context).getSupportFragmentManager();
        // position must be a valid index into detail.url, otherwise get throws.
        final PojoSenggolanDetail.Url urlbean = detail.url.get(position);
        if (urlbean.mExtractTitle != null && !urlbean.mExtractTitle.isEmpty()) {
            holder.titleText.setText(urlbean.mExtractTitle);
        } else {
            holder.titleText.setVisibility(GONE);
        }

        if (urlbean.mExtractProviderName != null && !urlbean.mExtractProviderName.isEmpty()) {
            holder.providerName.setText(urlbean.mExtractProviderName);
        } else {
            holder.providerName.setVisibility(GONE);
        }

        if (urlbean.mExtractImageUrl != null && !urlbean.mExtractImageUrl.isEmpty()) {
            ImageLoader.loadImageUrl(this.context, urlbean.mExtractImageUrl, holder.imageView);
            // With an image present, the media type is compared ignoring case; video also sets the
            // play icon drawable, while gif shows the icon as the layout defines it.
            if (urlbean.mExtractMediaType.equalsIgnoreCase("video")) {
                holder.playIcon.setImageResource(R.drawable.icon_play_timeline);
                holder.playIcon.setVisibility(View.VISIBLE);
            } else if (urlbean.mExtractMediaType.equalsIgnoreCase("gif")) {
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            
            if (!urlbean.mExtractImageUrl.isEmpty()) {
            	if (!urlbean.mExtractImageUrl.startsWith("https://"))
            		holder.coverLayout.setVisibility(GONE);
            }
            	
        } else {
            holder.coverLayout.setVisibility(GONE);
        }

        if (urlbean.mExtractFaviconUrl != null && !urlbean.mExtractFaviconUrl.isEmpty()) {
            ImageLoader.loadIcon(this.context, urlbean.mExtractFaviconUrl, holder.faviconView);
            holder.faviconView.setVisibility(View.VISIBLE);
        } else {
            holder.faviconView.setVisibility(View.GONE);
        }

        // The listener keeps the Url entry itself and reads its mUrl, not the preview fields, when
        // the card is tapped.
        holder.rootLayout.setOnClickListener(new UrlPreviewClickListener(this, urlbean));
    }

}

/*
 * Builds one video or embed tile by inflating the mp4 layout into itself and taking the Url at the
 * given position from the detail on SenggolanStatusView.currentInstance. It loads the preview
 * image and sets its height from the source dimensions. A tap opens MediaPreviewSheet in a mode
 * chosen from the media type and provider name, through the support fragment manager. The context
 * must be both an Activity and a FragmentActivity for the casts to succeed.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

public final class VideoStatusView extends FrameLayout {

    private VideoStatusHolder holder;
    Context context;
    private int position;
    private int width;
    private int screenWidth;
    FragmentManager fragmentManager;
    /**
     * Set when the field initializer runs, before the constructor body, so currentInstance must be
     * assigned before construction.
     */
    PojoSenggolanDetail detail = SenggolanStatusView.currentInstance.detail;
    /**
     * Replaced by a new sheet on each tap.
     */
    MediaPreviewSheet player;

    public VideoStatusView(final Context context, int position, int width, int screenWidth) {
        super(context);
        this.position = position;
        this.width = width;
        this.screenWidth = screenWidth;
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_status_mp4, this);
        this.holder = new VideoStatusHolder(this, this);
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        final PojoSenggolanDetail.Url url = this.detail.url.get(this.position);

        ImageLoader.loadImage(this.context, url.mExtractImageUrl, this.holder.imageView);

        this.holder.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                // Provider names for embed links are matched without regard to case, and any name
                // containing "facebook" counts, such as "Facebook Video". Unknown providers get
                // the "liyane" mode, and any type other than embed uses "mp4".
                if (url.mExtractMediaType.equalsIgnoreCase("embed")) {
                    if (url.mExtractProviderName.equalsIgnoreCase("youtube")) {
                        player = new MediaPreviewSheet(context, url, "youtube");
                    } else if (url.mExtractProviderName.equalsIgnoreCase("vimeo")) {
                        player = new MediaPreviewSheet(context, url, "vimeo");
                    } else if (url.mExtractProviderName.equalsIgnoreCase("soundcloud")) {
                        player = new MediaPreviewSheet(context, url, "soundcloud");
                    } else if (url.mExtractProviderName.equalsIgnoreCase("vidio")) {
                        player = new MediaPreviewSheet(context, url, "vidio");
                    } else if (url.mExtractProviderName.equalsIgnoreCase("instagram")) {
                        player = new MediaPreviewSheet(context, url, "instagram");
                    } else if (url.mExtractProviderName.toLowerCase().contains("facebook")) {
                        player = new MediaPreviewSheet(context, url, "facebook");
                    } else {
                        player = new MediaPreviewSheet(context, url, "liyane");
                    }
                } else {
                    player = new MediaPreviewSheet(context, url, "mp4");
                }
                player.setSenggolanData(detail.id, detail.author.username, detail.statistic.mReply);
                // The sheet gets the full display width measured at tap time, not this view's
                // width.
                player.setContainerWidth(displaymetrics.widthPixels);
                player.show(fragmentManager, "dialog");
            }
        });

        // These checks are case-sensitive, unlike the provider matching on tap, so a type of
        // "Embed" shows no title row.
        if (url.mExtractMediaType.equals("embed") || (url.mExtractMediaType.equals("mp4") && url.mExtractProviderName.equalsIgnoreCase("instagram"))) {
            this.holder.containerLayout.setVisibility(View.VISIBLE);
            this.holder.titleText.setText(url.mExtractTitle);
            this.holder.providerText.setText(url.mExtractProviderName);
        }

        // Zero means no width was given: screen width falls back to the display width, and width
        // falls back to that value minus 30dp in pixels.
        if (this.screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.screenWidth = metrics.widthPixels;
        }
        if (this.width == 0)
            this.width = this.screenWidth - Math.round(30f * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        // Keep the preview's aspect ratio at the available width
        int imageHeight = (int) (((double) url.mExtractImageHeight / (double) url.mExtractImageWidth) * this.width);
        this.holder.imageView.getLayoutParams().height = imageHeight;
        this.holder.imageView.requestLayout();
        // FIT_XY stretches the bitmap to fill the computed box, which already has the source's
        // proportions.
        this.holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}

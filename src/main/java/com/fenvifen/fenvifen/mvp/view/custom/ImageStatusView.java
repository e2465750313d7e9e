/*
 * Builds one image tile by inflating the image layout into itself and taking the Url at the given
 * position from the detail on SenggolanStatusView.currentInstance. It narrows the image to its own
 * width when that fits, shows a play badge for GIFs and starts the image load. A tap opens
 * MediaPreviewSheet in image mode through the support fragment manager, so the context must be a
 * FragmentActivity.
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

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

public final class ImageStatusView extends FrameLayout {

    private ImageStatusHolder holder;
    Context context;
    private int position;
    private int availableWidth;
    int width;
    FragmentManager fragmentManager;
    /**
     * Set before the constructor body runs, so currentInstance must already be assigned when this
     * view is created.
     */
    PojoSenggolanDetail detail = SenggolanStatusView.currentInstance.detail;

    public ImageStatusView(final Context context, int position, int availableWidth, int width) {
        super(context);
        this.position = position;
        this.availableWidth = availableWidth;
        this.width = width;
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_status_image, this);

        this.holder = new ImageStatusHolder(this, this);
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        final PojoSenggolanDetail.Url url = this.detail.url.get(this.position);

        // A width of 0 means no width was given, so the display width in pixels is used.
        if (this.width == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.width = metrics.widthPixels;
        }

        // The default is the width minus 30dp in pixels; for example, 1080 px at 320 dpi gives
        // 1080 - 60 = 1020.
        if (this.availableWidth == 0)
            this.availableWidth = this.width - Math.round(30f * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        // With less than 1000 available, the image must be narrower than the available width;
        // otherwise it must be under 1000. For example, with 1020 available an 800 px image gets
        // width 800, while a 1200 px image keeps the inflated width.
        if ((url.mExtractImageWidth < this.availableWidth && this.availableWidth < 1000) || (this.availableWidth >= 1000 && url.mExtractImageWidth < 1000)) {
            this.holder.imageView.getLayoutParams().width = url.mExtractImageWidth;
            this.holder.imageView.requestLayout();
        }

        this.holder.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                MediaPreviewSheet sheet = new MediaPreviewSheet(context, url, "image");
                sheet.setSenggolanData(detail.id, detail.author.username, detail.statistic.mReply);
                sheet.setContainerWidth(ImageStatusView.this.width);
                sheet.show(fragmentManager, "dialog");
            }
        });

        if (url.mExtractMediaType.equalsIgnoreCase("gif")) this.holder.playGifView.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(this.context, url.mExtractImageUrl, this.holder.imageView);
    }
}

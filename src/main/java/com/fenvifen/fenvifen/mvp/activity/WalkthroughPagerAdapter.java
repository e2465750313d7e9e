/*
 * Builds the pages of a guide walkthrough from three fixed array resources, images, titles and
 * descriptions, all indexed by page position. Each page is inflated, its image height is scaled to
 * the screen height on shorter screens, and its texts are filled in. A bottom button that calls
 * activity.closeGuide is shown at position 3 only. Pages are added to and removed from the
 * container directly, and no pager state is saved or restored.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class WalkthroughPagerAdapter extends PagerAdapter {
    /**
     * Overwritten on every instantiateItem, so it refers to the button of the most recently built
     * page.
     */
    private RelativeLayout lihatSenggolanButton;
    private int imagesArrayRes = R.array.slider_res_image;
    private int descriptionsArrayRes = R.array.slider_des_array;
    private int titlesArrayRes = R.array.slider_title_array;
    final PanduanSenggolanActivity activity;

    /**
     * The three resource ids passed in are ignored, and the field defaults are always used.
     */
    public WalkthroughPagerAdapter(PanduanSenggolanActivity panduanSenggolanActivity, int imagesRes, int titlesRes, int descriptionsRes) {
        this.activity = panduanSenggolanActivity;
    }
    @Override
    public final int getCount() {
        // The count comes from the image array alone, so the title and description arrays need at
        // least as many entries.
        return this.activity.getResources().getIntArray(this.imagesArrayRes).length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Drawable drawable = this.activity.getResources().obtainTypedArray(this.imagesArrayRes).getDrawable(position);
        final String description = this.activity.getResources().getStringArray(this.descriptionsArrayRes)[position];
        String title = this.activity.getResources().getStringArray(this.titlesArrayRes)[position];
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        View itemView = layoutInflater.inflate(R.layout.v_panduan_senggolan_info, container, false);
        itemView.findViewById(R.id.walkthroughinfo_rootView);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.welcome_img_slide);
        TextView hintView = (TextView) itemView.findViewById(R.id.welcome_txt_hint);
        TextView titleView = (TextView) itemView.findViewById(R.id.tv_titel);
        this.lihatSenggolanButton = (RelativeLayout) itemView.findViewById(R.id.button_lihat_senggolan);
        // The screen size in pixels decides the image height below.
        Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Debug text is built here but never handed to a logger
        StringBuilder stringBuilder = new StringBuilder("size.ysize.y ");
        stringBuilder.append(point.y);
        AppUtils.noop();
        // Heights are a share of the screen height. Under 700 gives 35 percent (600 gives 210),
        // 700 to 999 gives 40 percent (800 gives 320), and 1000 to 1200 gives 50 percent (1100
        // gives 550). Above 1200 the layout's own size is kept.
        if (point.y < 1000) {
            AppUtils.noop();
            int height = (int) (((double) point.y) * 0.4d);
            if (point.y < 700) {
                height = (int) (((double) point.y) * 0.35d);
            }
            stringBuilder = new StringBuilder("Size x ");
            stringBuilder.append(point.x);
            stringBuilder.append(" - Size y ");
            stringBuilder.append(point.y);
            stringBuilder.append(" - height ");
            stringBuilder.append(height);
            AppUtils.noop();
            imageView.setLayoutParams(new LinearLayout.LayoutParams(point.x, height));
            // Only screens under 1000 pixels tall also get the smaller title and hint text.
            titleView.setTextSize(17.0f);
            hintView.setTextSize(11.0f);
        } else if (point.y >= 1000 && point.y <= 1200) {
            int height = (int) (((double) point.y) * 0.5d);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(point.x, height));
        }
        imageView.setImageDrawable(drawable);
        hintView.setText(description);
        titleView.setText(title);
        // Only the last page shows the button
        if (position == 3) {
            this.lihatSenggolanButton.setVisibility(View.VISIBLE);
        } else {
            this.lihatSenggolanButton.setVisibility(View.GONE);
        }
        // The listener is set on every page, even where the button is hidden.
        this.lihatSenggolanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                WalkthroughPagerAdapter.this.activity.closeGuide();
            }
        });
        // Bottom title padding is 20 for position 2, 80 for position 1 and 50 for the rest.
        if (position == 2) {
            titleView.setPadding(0, 0, 0, 20);
        } else if (position == 1) {
            titleView.setPadding(0, 0, 0, 80);
        } else {
            titleView.setPadding(0, 0, 0, 50);
        }
        // The page adds itself to the container and is returned as its own key, which
        // isViewFromObject relies on.
        container.addView(itemView);
        return itemView;
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes each page's inflated root is a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
    /**
     * No state is kept, so a recreated pager starts from fresh pages.
     */
    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
    @Override
    public final Parcelable saveState() {
        return null;
    }
}

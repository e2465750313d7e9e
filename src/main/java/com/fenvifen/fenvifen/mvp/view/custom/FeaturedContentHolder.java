/*
 * Holds references to the pager, page dots, filter bar, filter labels and empty-state views inside
 * the featured header, so FeaturedContentView and its adapter can reach them without repeated
 * lookups.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public final class FeaturedContentHolder extends RecyclerView.ViewHolder {
    public TextView filterText, emptyTitle, emptyDesc, categoryText, sortText;
    LinearLayout dotsLayout, filterBar;
    View divider, pagerContainer;
    ImageView emptyImage;
    ViewPager pager;

    /**
     * Views are looked up on the FeaturedContentView itself, which already contains the inflated
     * layout, while v only becomes the holder's item view.
     */
    public FeaturedContentHolder(FeaturedContentView view, View v) {
        super(v);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        // Pager height is fixed at half the screen width, giving 2:1 banners; on a 1080-pixel-wide
        // screen it is 540.
        pager.getLayoutParams().height = AppUtils.getScreenWidth(view.context) / 2;
        filterText = (TextView) view.findViewById(R.id.filter_komunitas);
        emptyTitle = (TextView) view.findViewById(R.id.title_empty_community);
        emptyDesc = (TextView) view.findViewById(R.id.desc_empty_community);
        categoryText = (TextView) view.findViewById(R.id.txt_category_senggolan_akbar);
        sortText = (TextView) view.findViewById(R.id.txt_sort_senggolan_akbar);
        dotsLayout = (LinearLayout) view.findViewById(R.id.linear_round);
        filterBar = (LinearLayout) view.findViewById(R.id.linear_filter_senggolan);
        divider = view.findViewById(R.id.garis_tengah);
        emptyImage = (ImageView) view.findViewById(R.id.image_empty_community);

        pagerContainer = view.findViewById(R.id.pager_container);
    }
}

/*
 * Looks up the filter-bar views of a layout by id and keeps them in package-visible fields for the
 * same package. It also hides the empty-state title, description and image as soon as it is built.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SenggolanFilterViews {
    TextView communityFilter;
    TextView sortText;
    TextView categoryText;
    LinearLayout filterLayout;
    View dividerView;
    private TextView emptyDescText;
    private TextView emptyTitleText;
    private ImageView emptyImageView;

    /**
     * Only layoutView is searched and the owner is not kept. The three empty-state ids must exist
     * in that layout, or the hide calls below throw a NullPointerException.
     */
    public SenggolanFilterViews(FilterSticky owner, View layoutView) {
        communityFilter = (TextView) layoutView.findViewById(R.id.filter_komunitas);
        sortText = (TextView) layoutView.findViewById(R.id.txt_sort_senggolan_akbar);
        categoryText = (TextView) layoutView.findViewById(R.id.txt_category_senggolan_akbar);
        filterLayout = (LinearLayout) layoutView.findViewById(R.id.linear_filter_senggolan);
        dividerView = layoutView.findViewById(R.id.garis_tengah);

        emptyDescText = (TextView) layoutView.findViewById(R.id.desc_empty_community);
        emptyTitleText = (TextView) layoutView.findViewById(R.id.title_empty_community);
        emptyImageView = (ImageView) layoutView.findViewById(R.id.image_empty_community);

        // These three views are private, so this constructor is the only place here that changes
        // them.
        emptyDescText.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        emptyTitleText.setVisibility(View.GONE);
    }
}

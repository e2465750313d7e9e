/*
 * View holder for one category filter row. It keeps the clickable root layout, the label text and
 * the check icon, which SenggolanFilterItemView.bind fills in and FilterItemClickListener updates
 * on click.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SenggolanFilterItemHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    TextView nameText;
    ImageView checkedIcon;

    public SenggolanFilterItemHolder(SenggolanFilterItemView senggolanFilterItemView, View view) {
        super(view);

        rootLayout = (RelativeLayout) view.findViewById(R.id.frame_filter_senggolan);
        nameText = (TextView) view.findViewById(R.id.name_category_senggolan);
        checkedIcon = (ImageView) view.findViewById(R.id.img_checked_senggolan);
    }
}

/*
 * Holds the name, check icon and tappable container of a community filter row, looked up once in
 * the inflated layout.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class CommunityFilterViewHolder extends RecyclerView.ViewHolder {
    ImageView checkedIcon;
    RelativeLayout container;
    TextView nameText;

    /**
     * The first argument is not read. Lookups go through itemView, which CommunityFilterItemView
     * passes as itself.
     */
    public CommunityFilterViewHolder(CommunityFilterItemView communityFilterItemView, View itemView) {
        super(itemView);
        this.nameText = itemView.findViewById(R.id.name_komunitas);
        this.checkedIcon = itemView.findViewById(R.id.img_checked);
        this.container = itemView.findViewById(R.id.relative_filter_item_komunitasku);
    }
}

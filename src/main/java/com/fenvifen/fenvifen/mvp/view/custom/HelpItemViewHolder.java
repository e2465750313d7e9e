/*
 * Holds the label and the clickable layout of a help entry row, found once in the item view.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class HelpItemViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView titleText;

    /**
     * The HelpItemView argument is not read; lookups use itemView only.
     */
    public HelpItemViewHolder(HelpItemView helpItemView, View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.tv_label);
        this.container = itemView.findViewById(R.id.lin_help);
    }
}

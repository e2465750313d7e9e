/*
 * RecyclerView holder that wraps the item view of a description row and exposes it through the
 * base class's itemView field.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvifen.fenvifen.R;

public final class DescriptionViewHolder extends RecyclerView.ViewHolder {

    public DescriptionViewHolder(final DeskripsiView parent, View itemView) {
        super(itemView);
        itemView.findViewById(R.id.deskripsi);
    }

}

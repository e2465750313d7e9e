/*
 * Holds the title, description and image views of an empty-community placeholder, found once in
 * the given item view.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class EmptyCommunityViewHolder extends RecyclerView.ViewHolder {
    TextView descText;
    ImageView image;
    TextView titleText;

    /**
     * Only itemView is searched; the ContentEmptyCommunity argument is not read.
     */
    public EmptyCommunityViewHolder(ContentEmptyCommunity emptyCommunity, View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.title_empty_community);
        this.descText = itemView.findViewById(R.id.desc_empty_community);
        this.image = itemView.findViewById(R.id.image_empty_community);
    }
}

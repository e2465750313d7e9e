/*
 * Caches the views of one trending-user row so that an adapter can bind data without repeated
 * lookups. Every view is found on row, which is also given to the ViewHolder base class.
 * trendingUserView is used only for its context when the follow button is coloured. Each lookup is
 * cast to a fixed view class, so the row layout must contain these ids with matching types. In
 * particular, btn_follow_user_trending must be present, because the follow button is used at once.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.CircleImageView;
import com.fenvifen.fenvifen.objects.SbButton;

final class TrendingUserViewHolder extends RecyclerView.ViewHolder {

    TextView usernameView;
    TextView fullNameView;
    CircleImageView avatarView;
    TextView descView;
    SbButton followButton;
    TextView editProfileView;
    RelativeLayout userRow;
    ImageView verifiedIcon;
    ImageView privateIcon;

    public TrendingUserViewHolder(TrendingUserView trendingUserView, View row) {
        super(row);

        editProfileView = (TextView) row.findViewById(R.id.edit_profile);
        usernameView = (TextView) row.findViewById(R.id.txt_username_trending);
        descView = (TextView) row.findViewById(R.id.txt_desc_user_trending);
        fullNameView = (TextView) row.findViewById(R.id.txt_full_name_trending);
        avatarView = (CircleImageView) row.findViewById(R.id.img_user_trending);
        followButton = (SbButton) row.findViewById(R.id.btn_follow_user_trending);
        // Every row's follow button starts with grey2 text. The colour is resolved from
        // trendingUserView.context, so that context must already be set when a holder is built.
        followButton.setTextColor(ContextCompat.getColor(trendingUserView.context, R.color.grey2));
        userRow = (RelativeLayout) row.findViewById(R.id.relative_user_trending);
        privateIcon = (ImageView) row.findViewById(R.id.img_private);
        verifiedIcon = (ImageView) row.findViewById(R.id.img_verified);
    }
}

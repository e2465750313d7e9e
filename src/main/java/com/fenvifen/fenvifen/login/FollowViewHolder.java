/*
 * Plain holder for the views of one suggestion row, refilled by addSuggestionViews for each row;
 * the constructor stores nothing.
 */
package com.fenvifen.fenvifen.login;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class FollowViewHolder {
    TextView nameView;
    TextView fullNameView;
    TextView followersView;
    CheckBox inviteCheckBox;
    ImageView avatarView;
    ImageView verifiedView;

    public FollowViewHolder(FollowFirstTimeSuggestion suggestion) {}

}

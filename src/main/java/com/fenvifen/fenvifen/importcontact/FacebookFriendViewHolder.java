/*
 * Holds the views of one Facebook friend row; FacebookFriendsAdapter fills these fields while
 * building a row, and the constructor keeps nothing.
 */
package com.fenvifen.fenvifen.importcontact;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.objects.ProgressButton;

final class FacebookFriendViewHolder {
    ImageView avatarView;
    ImageView socialIconView;
    TextView socialNameView;
    TextView fenvifenNameView;
    ProgressButton followButton;

    FacebookFriendViewHolder(FacebookFriendsAdapter adapter) {}
}

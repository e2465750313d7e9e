/*
 * Holds the views of one invite row so that InviteFollowerGroupAdapter can fill them. The
 * constructor takes the adapter but keeps nothing from it.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class FollowerViewHolder {
    TextView nameView;
    TextView usernameView;
    TextView bioView;
    ImageView avatarView;
    ImageView lockIcon;
    ImageView verifiedIcon;
    AppCompatCheckBox inviteCheckBox;


    public FollowerViewHolder(InviteFollowerGroupAdapter adapter) {
    }
}

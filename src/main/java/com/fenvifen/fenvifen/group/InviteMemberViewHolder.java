/*
 * Holds the views of one invite-member row for InviteMemberAdapter2; a skip row fills only
 * skipButton, a user row fills the rest, and the adapter argument is not kept.
 */
package com.fenvifen.fenvifen.group;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class InviteMemberViewHolder
{
    TextView nameView;
    TextView usernameView;
    TextView bioView;
    ImageView avatarView;
    ImageView lockView;
    ImageView verifiedView;
    AppCompatCheckBox checkBox;
    Button skipButton;
    
    public InviteMemberViewHolder(final InviteMemberAdapter2 inviteMemberAdapter2) {
    }
}

/*
 * Holds the views of one invite row; InviteMemberAdapter fills a new holder each time it builds a
 * row.
 */
package com.fenvifen.fenvifen.group;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class MemberViewHolder {
    ImageView avatar;
    AppCompatCheckBox checkBox;
    TextView name;
    ImageView lockIcon;
    ImageView verifiedIcon;
    TextView username;
}

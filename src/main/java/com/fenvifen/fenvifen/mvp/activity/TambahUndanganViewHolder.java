/*
 * Seven view references for one invite row, filled anew by TambahUndanganAdapter.getView from each
 * freshly inflated item_invite_group row.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class TambahUndanganViewHolder {
    TextView nameView;
    TextView bioView;
    TextView usernameView;
    ImageView avatarView;
    AppCompatCheckBox checkBox;
    ImageView lockView;
    ImageView verifiedView;
}

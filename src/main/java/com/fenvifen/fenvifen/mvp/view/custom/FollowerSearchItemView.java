/*
 * Search-result row for a follower. It inflates an avatar-and-name layout into itself and exposes
 * the two widgets through getters for the caller to fill.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class FollowerSearchItemView extends RelativeLayout {

    private ImageView avatarView;
    private TextView nameView;

    public final TextView getNameView() {
        return this.nameView;
    }

    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    public FollowerSearchItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cari_follower_item, this);
        // In the layout editor preview the lookups are skipped, so both getters return null there.
        if (!this.isInEditMode()) {
            this.avatarView = (ImageView) this.findViewById(R.id.imgAvatar);
            this.nameView = (TextView) this.findViewById(R.id.txtName);
        }

    }


}

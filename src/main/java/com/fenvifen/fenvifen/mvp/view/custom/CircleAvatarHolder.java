/*
 * Looks up the circular avatar image and the action-status icon in a given view once, so callers
 * can reuse both references.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;

public final class CircleAvatarHolder {
    ImageView avatar;
    ImageView statusIcon;

    public CircleAvatarHolder( AvatarCircleView avatarView,  View view) {
        this.avatar = (ImageView)view.findViewById(R.id.img_circle_avatar);
        this.statusIcon = (ImageView)view.findViewById(R.id.img_action_status);
    }
}

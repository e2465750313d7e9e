/*
 * Click listener that forwards every tap to the activity's toggleExpand method.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$2 implements View.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$2(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.toggleExpand();
    }
}

/*
 * Click listener that opens the block dialog on every tap.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$25 implements View.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$25(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showBlockDialog();
    }
}

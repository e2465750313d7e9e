/*
 * Dialog button handler that refetches the follow state, passing the activity's current isPrivate
 * value, and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$29 implements DialogInterface.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$29(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.fetchFollowState(this.activity.isPrivate);
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that starts the unblock request through the activity and then dismisses
 * the dialog.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$34 implements DialogInterface.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$34(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.unblockUser();
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that opens the report page through the activity and then dismisses the
 * dialog.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$31 implements DialogInterface.OnClickListener {
    private UserProfileActivity activity;

    UserProfileActivity$31(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openReportPage();
        dialog.dismiss();
    }
}

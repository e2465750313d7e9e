/*
 * Dialog button handler that sends the user to this app's system settings screen through
 * AppUtils.openAppSettings, whichever button was pressed.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class DisplayImageActivity$2 implements DialogInterface.OnClickListener {
    
    private DisplayImageActivity activity;
    
    DisplayImageActivity$2(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openAppSettings(activity);
    }
}

/*
 * Dialog button handler that sends the user to the app's settings through
 * AppUtils.openAppSettings, with the group profile activity as the context.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private GroupProfileActivity activity;

    OpenSettingsClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.openAppSettings(activity);
    }
}

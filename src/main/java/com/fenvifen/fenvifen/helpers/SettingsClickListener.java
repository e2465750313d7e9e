/*
 * Dialog button listener that opens the system location source settings with
 * startActivityForResult, so the activity gets requestCode back when the user returns, and then
 * cancels the dialog.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsClickListener implements DialogInterface.OnClickListener {

    private Activity activity;

    private int requestCode;

    SettingsClickListener(LocationService locationService, Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
        dialog.cancel();
    }
}

/*
 * Location-mode broadcast receiver: on each change it re-reads whether GPS is on and passes that
 * to the activity, which enables or disables the place pages and, when GPS is on, re-checks
 * permissions without showing a snackbar.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.LocationService;

final class LocationPickerActivity$2 extends BroadcastReceiver {

    private LocationPickerActivity activity;

    LocationPickerActivity$2(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        activity.setGpsEnabled(LocationService.isGpsEnabled(activity), false);
    }
}

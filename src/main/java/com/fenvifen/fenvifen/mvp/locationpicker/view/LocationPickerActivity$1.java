/*
 * Reacts to connectivity broadcasts for the picker. When AppUtils reports a network, it re-checks
 * location permissions, reloads every place page with the current search text and removes the
 * no-connection notice. Otherwise it shows that notice as an indefinite snackbar with a settings
 * action, stored in the activity's field so a later broadcast can find it.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class LocationPickerActivity$1 extends BroadcastReceiver {
    private LocationPickerActivity activity;

    LocationPickerActivity$1(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        final boolean connected = AppUtils.isNetworkConnected(activity);
        if (connected) {
            activity.ensurePermissions();
            activity.refreshPlaces();
            // Only a visible, indefinite snackbar is dismissed, so a short message shown since
            // then is left alone.
            if (activity.snackbar != null && activity.snackbar.isShown() && activity.snackbar.getDuration()
                    == Snackbar.LENGTH_INDEFINITE) {
                activity.snackbar.dismiss();
            }
        } else {
            activity.snackbar = Snackbar.make(activity.findViewById(R.id.activity_location_picker),
                    activity.getString(R.string.alert_no_internet_connection), Snackbar.LENGTH_INDEFINITE);
            activity.snackbar.setAction(activity.getString(R.string.setting), new SettingsClickListener(activity));
            activity.snackbar.show();
        }
    }
}

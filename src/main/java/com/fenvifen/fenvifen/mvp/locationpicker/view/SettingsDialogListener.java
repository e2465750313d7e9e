/*
 * Positive-button handler for the permission rationale dialog: it opens the app's settings screen
 * through AppUtils so the user can grant location permission, and the picker stays open.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    private final LocationPickerActivity activity;

    @Override public final void onClick(final DialogInterface dialogInterface, final int i) {
        AppUtils.openAppSettings(activity);
    }

    SettingsDialogListener(final LocationPickerActivity activity) {
        this.activity = activity;
    }
}

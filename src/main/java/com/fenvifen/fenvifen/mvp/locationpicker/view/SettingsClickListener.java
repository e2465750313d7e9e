/*
 * Action for the no-connection snackbar: a tap opens the device's Wi-Fi settings through AppUtils,
 * with the picker activity as context.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class SettingsClickListener implements View.OnClickListener {
    private final LocationPickerActivity activity;

    @Override public final void onClick(View view) {
        AppUtils.openWifiSettings(activity);
    }

    SettingsClickListener(final LocationPickerActivity activity) {
        this.activity = activity;
    }
}

/*
 * Negative-button handler for the permission rationale dialog: pressing it closes the location
 * picker by finishing the activity it was built with.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private final LocationPickerActivity activity;

    @Override public final void onClick(final DialogInterface dialogInterface, final int i) {
        activity.finish();
    }

    CancelDialogListener(final LocationPickerActivity activity) {
        this.activity = activity;
    }
}

package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.android.gms.d.g;

/**
 * Reads the task given at construction, not the argument. openLocationSettings passes the same
 * task object for both.
 */
final class LocationTaskListener implements com.google.android.gms.d.c_2 {

    private final LocationPickerActivity activity;
    private final g task;

    LocationTaskListener(LocationPickerActivity activity, g task) {
        this.activity = activity;
        this.task = task;
    }

    @Override public final void a(g completedTask) {
        activity.onLocationTaskComplete(task);
    }
}

/*
 * Completion listener for the location settings check. It hands the task it was built with, the
 * same task it is registered on, to the activity for result and error handling.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.android.gms.tasks.Task;

final class LocationTaskListener implements com.google.android.gms.tasks.OnCompleteListener {

    private final LocationPickerActivity activity;
    private final Task task;

    LocationTaskListener(LocationPickerActivity activity, Task task) {
        this.activity = activity;
        this.task = task;
    }

    @Override public final void onComplete(Task completedTask) {
        activity.onLocationTaskComplete(task);
    }
}

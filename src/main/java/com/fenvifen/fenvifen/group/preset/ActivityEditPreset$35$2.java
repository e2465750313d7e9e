/*
 * Cancel listener for the location action list; it does nothing, so cancelling keeps the current
 * location.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class ActivityEditPreset$35$2 implements DialogInterface.OnCancelListener {
    ActivityEditPreset$35$2(ActivityEditPreset$35 list) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}

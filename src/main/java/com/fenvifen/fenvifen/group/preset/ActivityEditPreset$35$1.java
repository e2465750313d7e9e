/*
 * Runs the choice picked from the location action list; the item order comes from
 * R.array.group_location_array.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class ActivityEditPreset$35$1 implements DialogInterface.OnClickListener {
    private ActivityEditPreset$35 listener;

    ActivityEditPreset$35$1(ActivityEditPreset$35 list) {
        this.listener = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Item 0 clears the location: coordinates and id go to zero, and name and address go
            // to empty strings. The label then shows only the newline between them, and the group
            // is reloaded.
            case 0:
                this.listener.preset.Longitude = 0.0d;
                this.listener.preset.latitude = 0.0d;
                this.listener.preset.locationId = 0;
                this.listener.preset.locationAddress = "";
                this.listener.preset.locationName = "";
                this.listener.preset.geoLocText.setText(new StringBuilder(String.valueOf(this.listener.preset.locationName)).append("\n").append(this.listener.preset.locationAddress).toString());
                this.listener.preset.reloadGroup(false);
                return;
            // Item 1 opens the picker to replace the location. Other indexes do nothing.
            case 1:
                this.listener.preset.openLocationPicker();
                return;
            default:
                return;
        }
    }
}

/*
 * Opens the location picker from the location text, at the current coordinates, under request code
 * 3. Unlike the location row, it never offers to clear an existing spot.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;

final class PresetGroupActivity$14 implements View.OnClickListener
{
    private PresetGroupActivity activity;

    PresetGroupActivity$14(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        Intent intent = new Intent(activity.getApplicationContext(), LocationPickerActivity.class);
        intent.putExtra("lng", activity.p_long);
        intent.putExtra("lat", activity.p_lat);
        intent.putExtra("checkin", "0");

        activity.startActivityForResult(intent, 3);
    }
}

/*
 * Click handler for the location row. With no spot name stored it opens the location picker
 * straight away; otherwise it first offers a dialog whose choices are handled by the
 * clear-or-change listener. In both cases a screen-view event is tracked afterwards.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;

final class PresetGroupActivity$1 implements View.OnClickListener
{
    final PresetGroupActivity activity;

    PresetGroupActivity$1(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // A name made only of spaces counts as empty, so the picker opens directly; spotName must
        // not be null, or trim throws.
        if (activity.spotName.trim().equalsIgnoreCase(""))
        {
            Intent intent = new Intent(activity.getApplicationContext(), LocationPickerActivity.class);
            intent.putExtra("lng", activity.p_long);
            intent.putExtra("lat", activity.p_lat);
            intent.putExtra("checkin", "0");

            activity.startActivityForResult(intent, 3);
        }
        else
        {
            String[] items = activity.getResources().getStringArray(R.array.group_location_array);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The item order in group_location_array must match the listener's indexes: 0 clears
            // the spot, 1 changes it.
            builder.setTitle(activity.getString(R.string.action)).setItems(items, new PresetGroupActivity$1$1(this));
            builder.setOnCancelListener(new PresetGroupActivity$1$2(this));
            builder.create();
            builder.show();
        }

        // Tracked on every tap, whichever branch ran.
        FenvifenApplication.getInstance().trackScreen("Komunitas - Pilih Lokasi");
    }
}

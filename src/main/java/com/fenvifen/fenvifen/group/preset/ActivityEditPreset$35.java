/*
 * Handles taps on the location field and records a screen view for analytics.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

final class ActivityEditPreset$35 implements View.OnClickListener {
  final ActivityEditPreset preset;

  ActivityEditPreset$35(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onClick(View view) {
    // With no location name set, there is nothing to clear, so the picker opens at once instead of
    // the action list.
    if (this.preset.locationName.trim().equalsIgnoreCase("")) {
      this.preset.openLocationPicker();
    } else {
      String[] stringArray = this.preset.getResources().getStringArray(R.array.group_location_array);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.preset);
      builder.setTitle(this.preset.getString(R.string.action)).setItems(stringArray, new ActivityEditPreset$35$1(this));
      builder.setOnCancelListener(new ActivityEditPreset$35$2(this));
      builder.create();
      builder.show();
    }
    // Runs on both paths, so every tap is tracked under this screen name.
    FenvifenApplication.getInstance().trackScreen("Komunitas - Pilih Lokasi");
  }
}

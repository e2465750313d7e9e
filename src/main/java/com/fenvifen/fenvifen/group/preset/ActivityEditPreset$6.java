/*
 * Handles the save button and shows the new badge only until the first save.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

final class ActivityEditPreset$6 implements View.OnClickListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$6(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onClick(View view) {
    // The preference key is the current username followed by "_quickpass_preset", so each account
    // tracks the badge on its own.
    int count = AppUtils.getPrefInt(this.preset.getApplicationContext(), new StringBuilder(String.valueOf(UserProfile.username)).append("_quickpass_preset").toString(), 0);
    // A count of 0 means this is the first save. Storing 1 and hiding the badge keeps it hidden on
    // later visits.
    if (count == 0) {
      AppUtils.setPrefInt(this.preset.getApplicationContext(), new StringBuilder(String.valueOf(UserProfile.username)).append("_quickpass_preset").toString(), count + 1);
      this.preset.newBadgeImage.setVisibility(View.GONE);
    }
    // The submit runs on every tap, with notify false.
    ActivityEditPreset.submitGroupUpdate(this.preset, false);
  }
}

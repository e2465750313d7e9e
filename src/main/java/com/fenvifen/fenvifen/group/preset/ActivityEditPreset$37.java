/*
 * Keeps openRadio in the opposite state of the watched button. setChecked notifies listeners only
 * on a real state change, so mirrored pairs settle after one bounce.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$37 implements CompoundButton.OnCheckedChangeListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$37(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    this.preset.openRadio.setChecked(!isChecked);
  }
}

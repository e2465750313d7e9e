/*
 * Keeps publicRadio opposite to the watched button. Because setChecked notifies listeners only on
 * a state change, a mirrored listener cannot loop.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$4 implements CompoundButton.OnCheckedChangeListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$4(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    this.preset.publicRadio.setChecked(!isChecked);
  }
}

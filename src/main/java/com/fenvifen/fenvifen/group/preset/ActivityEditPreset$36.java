/*
 * Keeps adminApprovalRadio in the opposite state of the button this listener is attached to.
 * CompoundButton notifies listeners only when its state changes, so mirrored listeners do not
 * loop.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$36 implements CompoundButton.OnCheckedChangeListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$36(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    this.preset.adminApprovalRadio.setChecked(!isChecked);
  }
}

/*
 * When the watched button is checked, the all-member and approval radios are cleared. Unchecking
 * leaves the others alone, so the three-way choice can end with none selected.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$39 implements CompoundButton.OnCheckedChangeListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$39(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      this.preset.allMemberRadio.setChecked(false);
      this.preset.allMemberApproveRadio.setChecked(false);
    }
  }
}

package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

/**
 * Makes the watched button exclusive by clearing admin-only and approval when it is checked.
 * Unchecking does nothing, so this never forces another choice.
 */
final class ActivityEditPreset$38 implements CompoundButton.OnCheckedChangeListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$38(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      this.preset.adminOnlyRadio.setChecked(false);
      this.preset.allMemberApproveRadio.setChecked(false);
    }
  }
}

/*
 * Handles the confirm button of a dialog whose type string decides the action. With "postingan"
 * while private is checked, it resubmits the group with notify set to true. Any other case reloads
 * the group, and the dialog is closed either way.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class ActivityEditPreset$32 implements DialogInterface.OnClickListener {
  private ActivityEditPreset preset;
  private String type;

  ActivityEditPreset$32(ActivityEditPreset activityEditPreset, String type) {
    this.preset = activityEditPreset;
    this.type = type;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    if (this.type.equalsIgnoreCase("postingan") && this.preset.privateRadio.isChecked()) {
      ActivityEditPreset.submitGroupUpdate(this.preset, true);
    } else {
      this.preset.reloadGroup(false);
    }
    dialogInterface.dismiss();
  }
}

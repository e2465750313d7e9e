/*
 * Opens the share flow for this group, using the group id and name held by the activity.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$7 implements View.OnClickListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$7(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onClick(View view) {
    ActivityEditPreset.showGroupShare(this.preset, this.preset.groupId, this.preset.groupName);
  }
}

/*
 * Sends the back button tap to the activity's own navigateBack handling.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$8 implements View.OnClickListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$8(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onClick(View view) {
    this.preset.navigateBack();
  }
}

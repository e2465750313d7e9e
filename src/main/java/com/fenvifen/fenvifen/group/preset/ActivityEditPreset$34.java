/*
 * Receives the result of GroupPresetHolder.loadGroup. GroupProfileRequest$1 reports true for
 * status 200 and false for status 204.
 */
package com.fenvifen.fenvifen.group.preset;

import android.support.design.widget.Snackbar;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class ActivityEditPreset$34 implements ActionCompletedListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$34(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onActionCompleted(int streamId, boolean actionStatus) {
    // On success, the profile stored in GroupPresetHolder by storeGroupInfo is read back and drawn
    // through loadPreset. streamId is not used.
    if (actionStatus) {
      this.preset.profileObject = GroupPresetHolder.getGroup();
      new StringBuilder("AF Create ").append(this.preset.profileObject);
      AppUtils.noop();
      this.preset.loadPreset(this.preset.profileObject, true);
    } else {
      // When the group is not found, the logo, cover and change-cover click listeners are removed
      // so the images can no longer be edited, and a snackbar explains why.
      this.preset.logoImage.setOnClickListener(null);
      this.preset.coverImage.setOnClickListener(null);
      this.preset.changeCoverLayout.setOnClickListener(null);
      Snackbar.make(this.preset.logoImage, this.preset.getString(R.string.community_not_found), Snackbar.LENGTH_SHORT).show();
    }
  }
}

/*
 * Opens the invite screen for this group, passing the id, the name and an is_new_group flag of 1.
 * The edit screen is then finished, so going back does not return to it.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.InviteMemberActivity;

final class ActivityEditPreset$5 implements View.OnClickListener {
  private ActivityEditPreset preset;

  ActivityEditPreset$5(ActivityEditPreset activityEditPreset) {
    this.preset = activityEditPreset;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.preset.getApplicationContext(), InviteMemberActivity.class);
    intent.putExtra("id_group", this.preset.groupId);
    intent.putExtra("groupname", this.preset.groupName);
    intent.putExtra("is_new_group", 1);
    this.preset.startActivity(intent);
    this.preset.finish();
  }
}

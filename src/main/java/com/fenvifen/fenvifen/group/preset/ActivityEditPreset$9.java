/*
 * Opens ChangeOwnerActivity for this group and waits for its result.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.ChangeOwnerActivity;

import org.json.JSONObject;

final class ActivityEditPreset$9 implements View.OnClickListener {
  /**
   * The group JSON taken at construction; it must hold a group_admin array and an action object,
   * or the calls below fail.
   */
  private JSONObject groupJson;
  private ActivityEditPreset preset;

  ActivityEditPreset$9(ActivityEditPreset activityEditPreset, JSONObject groupJson) {
    this.preset = activityEditPreset;
    this.groupJson = groupJson;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(this.preset.getApplicationContext(), ChangeOwnerActivity.class);
    intent.putExtra("id_group", this.preset.groupId);
    intent.putExtra("groupName", this.preset.groupName);
    intent.putExtra("group_admin", this.groupJson.optJSONArray("group_admin").toString());
    // Both flags are sent as 1 or 0 ints rather than booleans.
    intent.putExtra("is_follow", this.groupJson.optJSONObject("action").optBoolean("is_follow") ? 1 : 0);
    intent.putExtra("is_owner", this.preset.isOwner ? 1 : 0);
    // Request code 12 is what identifies this result when it comes back to the activity.
    this.preset.startActivityForResult(intent, 12);
  }
}

/*
 * Handles the cancel choice of a settings dialog by putting the radios back to their saved state.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

import org.json.JSONObject;

final class ActivityEditPreset$33 implements DialogInterface.OnClickListener {
  private ActivityEditPreset preset;
  private String type;

  ActivityEditPreset$33(ActivityEditPreset activityEditPreset, String type) {
    this.preset = activityEditPreset;
    this.type = type;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // The policy values may sit in a nested "policy" object or at the top level of the profile;
    // the nested one wins when present.
    JSONObject policy = this.preset.profileObject.optJSONObject("policy") != null ? this.preset.profileObject.optJSONObject("policy") : this.preset.profileObject;
    // optInt returns 0 when the key is missing, so a profile without visibility_policy restores
    // the private radio.
    if (this.type.equalsIgnoreCase("postingan") && policy.optInt("visibility_policy") == 1) {
      this.preset.publicRadio.setChecked(true);
      this.preset.privateRadio.setChecked(false);
    } else if (this.type.equalsIgnoreCase("postingan") && policy.optInt("visibility_policy") == 0) {
      this.preset.publicRadio.setChecked(false);
      this.preset.privateRadio.setChecked(true);
    }
    // For "undangan", the join radios are restored from the activity's joinPolicy field, not from
    // the JSON. A value other than 0, 1 or 2, or any other type string, leaves the radios as they
    // are.
    if (this.type.equalsIgnoreCase("undangan") && this.preset.joinPolicy == 1) {
      this.preset.adminOnlyRadio.setChecked(false);
      this.preset.allMemberRadio.setChecked(true);
      this.preset.allMemberApproveRadio.setChecked(false);
    } else if (this.type.equalsIgnoreCase("undangan") && this.preset.joinPolicy == 2) {
      this.preset.adminOnlyRadio.setChecked(false);
      this.preset.allMemberRadio.setChecked(false);
      this.preset.allMemberApproveRadio.setChecked(true);
    } else if (this.type.equalsIgnoreCase("undangan") && this.preset.joinPolicy == 0) {
      this.preset.adminOnlyRadio.setChecked(true);
      this.preset.allMemberRadio.setChecked(false);
      this.preset.allMemberApproveRadio.setChecked(false);
    }
    dialogInterface.dismiss();
  }
}

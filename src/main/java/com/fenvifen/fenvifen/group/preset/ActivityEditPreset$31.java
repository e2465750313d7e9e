/*
 * Sends the edited group settings to the server once the request has been signed. It reads
 * location, join, visibility, post and image state from the ActivityEditPreset fields and radio
 * buttons, and packs it into a query map and a file map for GroupAPI.updateGroup. The response
 * goes to ActivityEditPreset$31$1, which receives this instance. On the private path it also
 * changes the join radios, so the screen and the values sent stay in line.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPass;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.helpers.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

final class ActivityEditPreset$31 implements RequestCallback {
  /**
   * Only stored here; the response callback is handed this instance and can read it.
   */
  final boolean notify;
  final ActivityEditPreset preset;

  ActivityEditPreset$31(ActivityEditPreset activityEditPreset, boolean notify) {
    this.preset = activityEditPreset;
    this.notify = notify;
  }

  @Override
  public final void onRequestPrepared(String requestKey, String requestToken) {
    // Every value is sent as a string, so numeric fields go through String.valueOf.
    Map<String, String> queryParams = new HashMap<>();
    queryParams.put("long", String.valueOf(this.preset.Longitude));
    queryParams.put("lat", String.valueOf(this.preset.latitude));
    queryParams.put("alt", "");
    queryParams.put("spot_id", String.valueOf(this.preset.locationId));
    queryParams.put("spot_name", this.preset.locationName);
    queryParams.put("spot_addr", this.preset.locationAddress);
    if (this.preset.ownerId != 0) {
      queryParams.put("owner_id", String.valueOf(this.preset.ownerId));
      new StringBuilder("AF owner ").append(this.preset.ownerId);
      AppUtils.noop();
    }
    // The three join radios map to join_policy 0, 1 and 2 in this order. If none is checked, no
    // join_policy is sent at all.
    if (this.preset.adminOnlyRadio.isChecked()) {
      queryParams.put("join_policy", "0");
    } else if (this.preset.allMemberRadio.isChecked()) {
      queryParams.put("join_policy", "1");
    } else if (this.preset.allMemberApproveRadio.isChecked()) {
      queryParams.put("join_policy", "2");
    }
    // If neither visibility radio is checked, visibility_policy is left out and the join radios
    // are not touched.
    if (this.preset.publicRadio.isChecked()) {
      queryParams.put("visibility_policy", "1");
      // Public groups allow the all-member choice again, so it is re-enabled here after a private
      // save disabled it.
      this.preset.allMemberRadio.setEnabled(true);
    } else if (this.preset.privateRadio.isChecked()) {
      // A private group cannot use the all-member policy. A join_policy of 1 from above is
      // overwritten with 0, while 2 (approval) is kept.
      if (this.preset.allMemberRadio.isChecked()) {
        queryParams.put("join_policy", "0");
      }
      // When approval is not selected, the UI falls back to admin-only so that the radios match
      // the value being sent.
      if (!this.preset.allMemberApproveRadio.isChecked()) {
        this.preset.adminOnlyRadio.setChecked(true);
      }
      this.preset.allMemberRadio.setChecked(false);
      this.preset.allMemberRadio.setEnabled(false);
      // The field is set to 0 on every private save, even when the request keeps join_policy at 2.
      this.preset.joinPolicy = 0;
      queryParams.put("visibility_policy", "0");
      // Quick-pass values go out only for private groups, and only when a QuickPass object exists.
      if (this.preset.quickPass != null) {
        queryParams.put("quickpass", this.preset.quickPass.password);
        queryParams.put("quickpass_hint", this.preset.quickPass.hint);
      }
    }
    queryParams.put("post_policy", String.valueOf(this.preset.postPolicy));
    Map<String, TypedFile> files = new HashMap<>();
    // A blank or whitespace-only path means no new logo was chosen, so no avatar fields are sent.
    if (!this.preset.logoRotatedPath.trim().equalsIgnoreCase("")) {
      File file = new File(this.preset.logoRotatedPath);
      // The crop fields below are still sent when the file is gone; only the upload part is
      // skipped.
      if (file.exists()) {
        files.put("avatar", new TypedFile("image/jpg", file));
      }
      queryParams.put("avatar_w", String.valueOf(this.preset.logoOriginalWidth));
      queryParams.put("avatar_h", String.valueOf(this.preset.logoOriginalHeight));
      queryParams.put("avatar_x", String.valueOf(this.preset.logoOutputX));
      queryParams.put("avatar_y", String.valueOf(this.preset.logoOutputY));
    }
    // Same rule as the logo: the header image and its crop sizes are sent only when a cover path
    // is set.
    if (!this.preset.coverRotatedPath.trim().equalsIgnoreCase("")) {
      File file = new File(this.preset.coverRotatedPath);
      if (file.exists()) {
        files.put("header_image", new TypedFile("image/jpg", file));
      }
      queryParams.put("header_w", String.valueOf(this.preset.coverOriginalWidth));
      queryParams.put("header_h", String.valueOf(this.preset.coverOriginalHeight));
      queryParams.put("header_x", String.valueOf(this.preset.coverOutputX));
      queryParams.put("header_y", String.valueOf(this.preset.coverOutputY));
      queryParams.put("image_crop_w", String.valueOf(this.preset.coverWidth));
      queryParams.put("image_crop_h", String.valueOf(this.preset.coverHeight));
    }
    new ApiClient().restAdapter.create(GroupAPI.class).updateGroup(requestKey, requestToken, UserProfile.user_key, String.valueOf(this.preset.groupId), queryParams, files, new ActivityEditPreset$31$1(this));
  }

  @Override
  public final void onRequestFailed(Throwable e, String response) {
    Toaster.showToast(this.preset.getApplicationContext(), this.preset.getString(R.string.error_connection));
    this.preset.progressDialog.dismiss();
    // For private groups, a QuickPass with status 500 is posted on the default EventBus so that
    // its subscribers learn the save failed.
    if (this.preset.privateRadio.isChecked()) {
      QuickPass quickPass = new QuickPass();
      quickPass.status = 500;
      EventBus.getDefault().post(quickPass);
    }
  }
}

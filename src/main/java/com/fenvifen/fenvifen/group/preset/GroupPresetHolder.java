package com.fenvifen.fenvifen.group.preset;

import android.content.Context;

import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Callback2;

import org.json.JSONObject;

/**
 * Static holder for the current group and the profile-load callbacks. It holds one group at a
 * time, and the last setter wins.
 */
public final class GroupPresetHolder {
  /**
   * Must be set before loadGroup, which reads the GCM registration id from it.
   */
  public static Context context = null;
  private static JSONObject groupInfo = null;
  static ActionCompletedListener listener;
  private static Callback2 refresher;

  public static void setGroup(JSONObject groupInfo) {
    GroupPresetHolder.groupInfo = groupInfo;
  }

  public static JSONObject getGroup() {
    return groupInfo;
  }

  public static void setRefresher(Callback2 callback) {
    refresher = callback;
  }

  public static void setListener(ActionCompletedListener actionCompletedListener) {
    listener = actionCompletedListener;
  }

  /**
   * Replaces the stored group, so getGroup returns this object afterwards.
   */
  public static void storeGroupInfo(JSONObject gI) {
    groupInfo = gI;
    gI.optJSONObject("spots");
    gI.optInt("id");
    gI.optInt("is_follow");
    gI.optInt("is_pending");
    gI.optInt("users_count");
    gI.optInt("is_admin_group");
    gI.optInt("is_owner");
    gI.optInt("is_block");
    gI.optInt("events_upcoming_count");
    gI.optInt("preset_id");
    gI.optString("preset_string");
    gI.optInt("group_requests");
    gI.optString("group_size");
    gI.optInt("is_member");
    gI.optInt("is_invited");
    gI.optString("avatar");
    gI.optInt("launcher_id");
    gI.optInt("visibility_policy");
  }

  /**
   * Calls the refresher first if one is set, then starts a signed profile request. The result
   * arrives later through listener.
   */
  public static void loadGroup(String id) {
    AppUtils.noop();
    if (refresher != null) {
      refresher.call();
    }
    String token = GcmRegistrationHelper.getRegistrationId(context);
    new RequestSigner("group").prepareRequest(new GroupProfileRequest(id, token));
  }
}

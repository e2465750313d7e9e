/*
 * Static hub for loading a group profile and handing it to whoever waits for it. loadGroup calls
 * the refresher, signs a request and sends GroupProfileRequest. Its callback stores the result
 * through storeGroupInfo and tells the listener. All of this state is global and shared, and each
 * setter replaces what was there.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Context;

import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Callback2;

import org.json.JSONObject;

public final class GroupPresetHolder {
  /**
   * Must be set before loadGroup, which uses it to read the GCM registration id.
   */
  public static Context context = null;
  private static JSONObject groupInfo = null;
  /**
   * Package-private so that GroupProfileRequest$1 can call it. Only one listener is held at a
   * time.
   */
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
   * Replaces the cached profile that getGroup returns; info must not be null, since it is
   * dereferenced right away.
   */
  public static void storeGroupInfo(JSONObject info) {
    groupInfo = info;
    info.optJSONObject("spots");
    info.optInt("id");
    info.optInt("is_follow");
    info.optInt("is_pending");
    info.optInt("users_count");
    info.optInt("is_admin_group");
    info.optInt("is_owner");
    info.optInt("is_block");
    info.optInt("events_upcoming_count");
    info.optInt("preset_id");
    info.optString("preset_string");
    info.optInt("group_requests");
    info.optString("group_size");
    info.optInt("is_member");
    info.optInt("is_invited");
    info.optString("avatar");
    info.optInt("launcher_id");
    info.optInt("visibility_policy");
  }

  public static void loadGroup(String id) {
    AppUtils.noop();
    // The refresher runs before the request goes out; when none is set, the call is skipped.
    if (refresher != null) {
      refresher.call();
    }
    String token = GcmRegistrationHelper.getRegistrationId(context);
    // GroupProfileRequest is called back with the signing key and token once RequestSigner has
    // prepared them.
    new RequestSigner("group").prepareRequest(new GroupProfileRequest(id, token));
  }
}

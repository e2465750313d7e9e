/*
 * Parses the group profile response and reports the outcome to GroupPresetHolder.
 */
package com.fenvifen.fenvifen.group.preset;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class GroupProfileRequest$1 extends ApiCallback<String> {
  GroupProfileRequest$1(GroupProfileRequest groupProfileRequest) {
  }

  @Override
  public final void failure(RetrofitError error) {
    super.failure(error);
  }

  @Override
  public final void success(String result, Response response) {
    super.success(result, response);
    try {
      JSONObject jSON = new JSONObject(result);
      // Status 200 stores the result object even when no listener is set; the listener is then
      // told of success.
      if (jSON.optInt("status") == 200) {
        GroupPresetHolder.storeGroupInfo(jSON.optJSONObject("result"));
        if (GroupPresetHolder.listener != null) {
          GroupPresetHolder.listener.onActionCompleted(0, true);
          return;
        }
      } else if (jSON.optInt("status") == 204 && GroupPresetHolder.listener != null) {
        GroupPresetHolder.listener.onActionCompleted(0, false);
      }
      return;
    } catch (Exception e) {
      // a malformed response is ignored
    }
  }

  @Override
  public final void onFinish() {
  }
}

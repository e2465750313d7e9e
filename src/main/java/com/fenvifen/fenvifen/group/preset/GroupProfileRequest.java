/*
 * Fetches a group profile after signing, sending the user key, group id, the platform "android"
 * and the GCM token.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GroupProfileRequest implements RequestCallback {
  private String gcmToken;
  private String groupId;

  GroupProfileRequest(String id, String token) {
    this.groupId = id;
    this.gcmToken = token;
  }

  @Override
  public final void onRequestPrepared(String requestKey, String requestToken) {
    new ApiClient().restAdapter.create(GroupAPI.class).getGroupProfile(requestKey, requestToken, UserProfile.user_key, this.groupId, "android", this.gcmToken, new GroupProfileRequest$1(this));
  }

  @Override
  public final void onRequestFailed(Throwable e, String response) {
  }
}

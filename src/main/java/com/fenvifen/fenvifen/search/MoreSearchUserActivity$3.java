/*
 * Holds the action, target user id, row button and list position of one follow-button tap. When
 * the request signer hands over a timestamp and signature, it sends followAction with the current
 * user key and passes itself to MoreSearchUserActivity$3$1, which reads these fields when the
 * reply arrives.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class MoreSearchUserActivity$3 implements RequestCallback {

  MoreSearchUserActivity$3(MoreSearchUserActivity activity, String action, int followerId, SBImageButton button, int position) {
      this.activity = activity;
      this.action = action;
      this.followerId = followerId;
      this.button = button;
      this.position = position;
  }

  @Override
  public void onRequestPrepared(String timestamp, String signature) {
      ApiClient client = new ApiClient();
      UserAPI service = client.restAdapter.create(UserAPI.class);
      service.followAction(timestamp, signature, UserProfile.user_key, action, String.valueOf(followerId), new MoreSearchUserActivity$3$1(this));
    }

  /**
   * Signing failures are ignored, so the button and the list row stay as they were.
   */
  @Override
  public void onRequestFailed(Throwable t, String error) {

  }
  final MoreSearchUserActivity activity;
  final String action;
  final int followerId;
  final SBImageButton button;
  final int position;
}

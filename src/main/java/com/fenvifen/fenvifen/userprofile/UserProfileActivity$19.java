/*
 * Starts the first page of a profile's timeline once the request is signed, sending no offset and
 * a page size of 10 and handing the reply to the first-page callback. If signing fails, it only
 * stops the refresh spinner and hides the load-more bar.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$19 implements RequestCallback {
   final UserProfileActivity activity;
   final String username;

   UserProfileActivity$19(UserProfileActivity activity, String username) {
      this.activity = activity;
      this.username = username;
   }

   @Override
   public final void onRequestPrepared(String accessToken, String signature) {
      // An empty user_key is sent as "0".
      String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
      (new ApiClient()).restAdapter.create(TimelineAPI.class).getUserTimeline(accessToken, signature, userKey, this.username, null, "10", new UserProfileActivity$19$1(this));
   }

   @Override
   public final void onRequestFailed(Throwable throwable, String message) {
      // Only the indicators are reset here; pendingLoad keeps its value.
      this.activity.swipeRefresh.setRefreshing(false);
      this.activity.loadMoreProgressBar.setVisibility(View.GONE);
   }
}

package com.fenvifen.fenvifen.userprofile;

import android.view.View;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$20 implements RequestCallback {
   final UserProfileActivity activity;
   final String username;

   UserProfileActivity$20(UserProfileActivity activity, String username) {
      this.activity = activity;
      this.username = username;
   }

   /**
    * Asks for the page after the last loaded post. The offset is scrollOffset as text, for example
    * 5321 becomes "5321", and the page size is "10".
    */
   @Override
   public final void onRequestPrepared(String accessToken, String signature) {
      // When no user key is set, "0" is sent in its place.
      String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
      (new ApiClient()).restAdapter.create(TimelineAPI.class).getUserTimeline(accessToken, signature, userKey, this.username, "" + this.activity.scrollOffset, "10", new UserProfileActivity$20$1(this));
   }

   @Override
   public final void onRequestFailed(Throwable throwable, String message) {
      this.activity.swipeRefresh.setRefreshing(false);
      this.activity.loadMoreProgressBar.setVisibility(View.GONE);
   }
}

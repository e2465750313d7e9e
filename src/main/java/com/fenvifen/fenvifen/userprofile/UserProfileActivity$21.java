/*
 * Sends the unblock request for the given username once signing succeeds and routes the reply to
 * the unblock callback. It passes UserProfile.user_key as it is, with no "0" fallback. A signing
 * failure is ignored.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$21 implements RequestCallback {
   final UserProfileActivity activity;
   private String username;

   UserProfileActivity$21(UserProfileActivity activity, String username) {
      this.activity = activity;
      this.username = username;
   }

   @Override
   public final void onRequestPrepared(String accessToken, String signature) {
      (new ApiClient()).restAdapter.create(UserAPI.class).unblockUser(accessToken, signature, UserProfile.user_key, username, new UserProfileActivity$21$1(this));
   }

   @Override
   public final void onRequestFailed(Throwable throwable, String message) {
   }
}

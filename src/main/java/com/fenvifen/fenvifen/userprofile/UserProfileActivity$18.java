/*
 * Sends the profile-view request once a key and token are ready. The result goes to a callback
 * that shares this object's activity and username. That request sends the user key, the username,
 * "android" and the referrer. If preparing the request fails, the root layout is shown and the
 * scroll container is hidden.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$18
  implements RequestCallback
{
  final UserProfileActivity activity;
  final String username;
  private String referrer;
  final long requestTime;
  
  UserProfileActivity$18(UserProfileActivity activity, String username, String referrer, long requestTime)
  {
    this.activity = activity;
    this.username = username;
    this.referrer = referrer;
    this.requestTime = requestTime;
  }
  
  @Override
  public final void onRequestPrepared(String key, String token)
  {
    // An empty user_key is sent as "0".
    String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
    new ApiClient().restAdapter.create(ProfileAPI.class).viewProfile(key, token, userKey, this.username, "android", this.referrer, new UserProfileActivity$18$1(this));
  }
  
  @Override
  public final void onRequestFailed(Throwable throwable, String message)
  {
    this.activity.rootLayout.setVisibility(View.VISIBLE);
    this.activity.scrollContainer.setVisibility(View.GONE);
  }
}

/*
 * Sends the block-post request once RequestCallback supplies a timestamp and signature, passing
 * the user key, status id and group id, and hands the answer to PostDetailActivityLite$10$1; a
 * failed preparation is ignored.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$10
  implements RequestCallback
{
  final PostDetailActivityLite activity;

  PostDetailActivityLite$10(PostDetailActivityLite activity)
  {
    this.activity = activity;
  }
  
  public final void onRequestFailed(Throwable error, String message) {}
  
  public final void onRequestPrepared(String timestamp, String signature)
  {
    new ApiClient().restAdapter.create(PostAPI.class).goBlockPost(timestamp, signature, UserProfile.user_key, String.valueOf(activity.statusId), String.valueOf(PostDetailActivityLite.getGroupId(activity)), new PostDetailActivityLite$10$1(this));
  }
}

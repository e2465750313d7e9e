/*
 * Sends the bookmark toggle: the action is unbookmark when isBookmarked is set and bookmark
 * otherwise, sent with the status id. The answer goes to PostDetailActivityLite$14$1, which
 * updates isBookmarked so the next call goes the other way. A failed preparation is ignored.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$14
  implements RequestCallback
{
  final PostDetailActivityLite activity;

  PostDetailActivityLite$14(PostDetailActivityLite activity)
  {
    this.activity = activity;
  }
  
  public final void onRequestFailed(Throwable error, String message) {}
  
  public final void onRequestPrepared(String timestamp, String signature)
  {
    String action = activity.isBookmarked ? "unbookmark" : "bookmark";
    new ApiClient().restAdapter.create(PostAPI.class).bookmarkUnbookmarkPost(timestamp, signature, UserProfile.user_key, action, String.valueOf(activity.statusId), new PostDetailActivityLite$14$1(this));
  }
}

/*
 * Prepares the request that removes the post's sticky mark in its group, sending unset_sticky with
 * the group id and status id, and passes the answer to PostDetailActivityLite$15$1. If preparation
 * fails, it only dismisses the progress dialog.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$15
  implements RequestCallback
{
  final PostDetailActivityLite activity;

  PostDetailActivityLite$15(PostDetailActivityLite activity)
  {
    this.activity = activity;
  }
  
  public final void onRequestFailed(Throwable error, String message)
  {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
  }
  
  public final void onRequestPrepared(String timestamp, String signature)
  {
    // A group id or status id of 0 is sent as null rather than as the text 0.
    new ApiClient().restAdapter.create(GroupAPI.class).setUnsetSticky(timestamp, signature, UserProfile.user_key, "unset_sticky", null, PostDetailActivityLite.getGroupId(activity) != 0 ? String.valueOf(PostDetailActivityLite.getGroupId(activity)) : null, activity.statusId != 0 ? String.valueOf(activity.statusId) : null, new PostDetailActivityLite$15$1(this));
  }
}

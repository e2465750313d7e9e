/*
 * Once the request's timestamp and signature are ready, onRequestPrepared asks the server to undo
 * the reshare of postId, sent as a decimal string. DisplayImageActivity$25$1 handles the reply
 * through the activity field kept here, and a preparation failure does nothing.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$25
  implements RequestCallback
{
  final DisplayImageActivity activity;
  private int postId;

  DisplayImageActivity$25(DisplayImageActivity activity, int postId)
  {
    this.activity = activity;
    this.postId = postId;
  }

  @Override
  public final void onRequestFailed(Throwable error, String message)
  {
  }

  @Override
  public final void onRequestPrepared(String timestamp, String signature)
  {
    new ApiClient().restAdapter.create(PostAPI.class).undoReshare(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), new DisplayImageActivity$25$1(this));
  }
}

/*
 * Prepares the bottom-replies request for a parent post and keeps the fields that
 * PostDetailActivityLite$12$1 reads once the answer arrives. If preparation fails, it only hides
 * the activity's loading state.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$12
  implements RequestCallback
{
  final PostDetailActivityLite activity;
  private int parentId;
  final String inReplyTo;
  final int focusedId;
  /**
   * When true, the answer handler reloads the main post even if needsReload is false.
   */
  final boolean reloadMainPost;

  PostDetailActivityLite$12(PostDetailActivityLite activity, int parentId, String inReplyTo, int focusedId, boolean reloadMainPost)
  {
    this.activity = activity;
    this.parentId = parentId;
    this.inReplyTo = inReplyTo;
    this.focusedId = focusedId;
    this.reloadMainPost = reloadMainPost;
  }
  
  public final void onRequestFailed(Throwable error, String message)
  {
    activity.stateView.hideLoading();
  }
  
  public final void onRequestPrepared(String timestamp, String signature)
  {
    PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
    // Only the parent id is sent; the three remaining query arguments are left null.
    postApi.getBottomReplies(timestamp, signature, UserProfile.user_key, String.valueOf(parentId), null, null, null, new PostDetailActivityLite$12$1(this));
  }
}

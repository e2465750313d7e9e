/*
 * Once the request is signed, sends the vote-up toggle for the post in the static statusId. If the
 * activity already holds an up-vote, the vote is withdrawn; otherwise an up-vote is cast. Both
 * replies go to handlers that pass the body to onVoteUpResult.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$26
  implements RequestCallback
{
  final DisplayImageActivity activity;

  DisplayImageActivity$26(DisplayImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRequestFailed(Throwable error, String message)
  {
  }

  @Override
  public final void onRequestPrepared(String timestamp, String signature)
  {
    PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.activity.isVotedUp)
    {
      postAPI.unvotePost(timestamp, signature, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), null, new DisplayImageActivity$26$1(this));
      return;
    }
    postAPI.voteUpPost(timestamp, signature, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), new DisplayImageActivity$26$2(this));
  }
}

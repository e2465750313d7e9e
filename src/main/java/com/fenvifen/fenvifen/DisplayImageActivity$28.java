/*
 * Once the request is signed, sends a down-vote, or its withdrawal, for the post in the static
 * statusId. If the activity already holds a down-vote, the vote is withdrawn and voteValue is not
 * sent. Both replies end in onVoteDownResult, and the busy state is cleared with false from their
 * onFinish or from onRequestFailed.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$28
  implements RequestCallback
{
  final DisplayImageActivity activity;
  final int voteValue;

  DisplayImageActivity$28(DisplayImageActivity activity, int voteValue)
  {
    this.activity = activity;
    this.voteValue = voteValue;
  }

  @Override
  public final void onRequestFailed(Throwable error, String message)
  {
    // A preparation failure also calls clearVoteBusy with false.
    DisplayImageActivity.clearVoteBusy(this.activity, false);
  }

  @Override
  public final void onRequestPrepared(String timestamp, String signature)
  {
    PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.activity.isVotedDown)
    {
      postAPI.unvotePost(timestamp, signature, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), null, new DisplayImageActivity$28$1(this));
      return;
    }
    // A value of 1 is sent as null and any other value as its decimal string, so 0 becomes "0" and
    // -1 becomes "-1".
    postAPI.voteDownPost(timestamp, signature, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), this.voteValue == 1 ? null : String.valueOf(this.voteValue), new DisplayImageActivity$28$2(this));
  }
}

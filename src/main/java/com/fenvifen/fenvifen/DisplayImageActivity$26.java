package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Toggles the up-vote on the current status. If isVotedUp is set it unvotes; otherwise it votes
 * up.
 */
final class DisplayImageActivity$26
  implements RequestCallback
{
  final DisplayImageActivity activity;

  DisplayImageActivity$26(DisplayImageActivity paramDisplayImageActivity)
  {
    this.activity = paramDisplayImageActivity;
  }

  @Override
  public final void onRequestFailed(Throwable paramThrowable, String paramString)
  {
  }

  @Override
  public final void onRequestPrepared(String paramString1, String paramString2)
  {
    // The id comes from the static statusId at send time, so the request targets whatever status
    // the activity holds then.
    PostAPI localPostAPI = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.activity.isVotedUp)
    {
      localPostAPI.unvotePost(paramString1, paramString2, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), null, new DisplayImageActivity$26$1(this));
      return;
    }
    localPostAPI.voteUpPost(paramString1, paramString2, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), new DisplayImageActivity$26$2(this));
  }
}

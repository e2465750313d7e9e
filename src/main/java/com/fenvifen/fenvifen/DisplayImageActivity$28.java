package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Toggles the down-vote on the current status. If isVotedDown is set it unvotes; otherwise it
 * votes down with voteValue.
 */
final class DisplayImageActivity$28
  implements RequestCallback
{
  final DisplayImageActivity activity;
  final int voteValue;

  DisplayImageActivity$28(DisplayImageActivity paramDisplayImageActivity, int paramInt)
  {
    this.activity = paramDisplayImageActivity;
    this.voteValue = paramInt;
  }

  @Override
  public final void onRequestFailed(Throwable paramThrowable, String paramString)
  {
    // A preparation failure also calls access$10500 with false.
    DisplayImageActivity.access$10500(this.activity, false);
  }

  @Override
  public final void onRequestPrepared(String paramString1, String paramString2)
  {
    PostAPI localPostAPI = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.activity.isVotedDown)
    {
      localPostAPI.unvotePost(paramString1, paramString2, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), null, new DisplayImageActivity$28$1(this));
      return;
    }
    // A voteValue of 1 sends null for the value field. Any other value, such as 0 or -1, is sent
    // as its decimal string.
    localPostAPI.voteDownPost(paramString1, paramString2, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), this.voteValue == 1 ? null : String.valueOf(this.voteValue), new DisplayImageActivity$28$2(this));
  }
}

package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Undoes the reshare of the post whose id was given, once request parameters are prepared.
 * Preparation failures are ignored.
 */
final class DisplayImageActivity$25
  implements RequestCallback
{
  final DisplayImageActivity activity;
  private int postId;

  DisplayImageActivity$25(DisplayImageActivity paramDisplayImageActivity, int paramInt)
  {
    this.activity = paramDisplayImageActivity;
    this.postId = paramInt;
  }

  @Override
  public final void onRequestFailed(Throwable paramThrowable, String paramString)
  {
  }

  @Override
  public final void onRequestPrepared(String paramString1, String paramString2)
  {
    new ApiClient().restAdapter.create(PostAPI.class).undoReshare(paramString1, paramString2, UserProfile.user_key, String.valueOf(this.postId), new DisplayImageActivity$25$1(this));
  }
}

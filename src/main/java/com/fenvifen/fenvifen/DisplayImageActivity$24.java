package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Reshares a post: once request parameters are prepared, creates a new post whose only extra field
 * is "reshare_id", holding the original post's id as a decimal string.
 */
final class DisplayImageActivity$24
  implements RequestCallback
{
  final DisplayImageActivity activity;
  private int reshareId;

  DisplayImageActivity$24(DisplayImageActivity paramDisplayImageActivity, int paramInt)
  {
    this.activity = paramDisplayImageActivity;
    this.reshareId = paramInt;
  }

  /**
   * Preparation failures are ignored, so nothing is posted and no message is shown.
   */
  @Override
  public final void onRequestFailed(Throwable paramThrowable, String paramString)
  {
  }

  @Override
  public final void onRequestPrepared(String paramString1, String paramString2)
  {
    ApiClient localApiClient = new ApiClient();
    Map<String, String> localMap = new HashMap<>();
    localMap.put("reshare_id", String.valueOf(this.reshareId));
    localApiClient.restAdapter.create(PostAPI.class).createPostNew(paramString1, paramString2, UserProfile.user_key, "100", localMap, null, new DisplayImageActivity$24$1(this));
  }
}

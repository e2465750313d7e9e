/*
 * Once the request's timestamp and signature are ready, onRequestPrepared sends a create-post call
 * that reshares the post whose id this callback holds, and DisplayImageActivity$24$1 handles the
 * reply. A preparation failure sends nothing and changes no state.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

final class DisplayImageActivity$24
  implements RequestCallback
{
  final DisplayImageActivity activity;
  private int reshareId;

  DisplayImageActivity$24(DisplayImageActivity activity, int reshareId)
  {
    this.activity = activity;
    this.reshareId = reshareId;
  }

  @Override
  public final void onRequestFailed(Throwable error, String message)
  {
  }

  @Override
  public final void onRequestPrepared(String timestamp, String signature)
  {
    ApiClient apiClient = new ApiClient();
    Map<String, String> fields = new HashMap<>();
    // The reshare id is the only form field and is sent as its decimal string, so 42 becomes "42".
    fields.put("reshare_id", String.valueOf(this.reshareId));
    apiClient.restAdapter.create(PostAPI.class).createPostNew(timestamp, signature, UserProfile.user_key, "100", fields, null, new DisplayImageActivity$24$1(this));
  }
}

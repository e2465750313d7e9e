/*
 * Handles the reply to casting an up-vote in the same way as the withdraw handler. Success bodies
 * reach onVoteUpResult before the superclass, and a failure first clears the vote busy state with
 * false.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class DisplayImageActivity$26$2 extends ApiCallback<String>
{
  private DisplayImageActivity$26 parent;

  DisplayImageActivity$26$2(DisplayImageActivity$26 parent)
  {
    this.parent = parent;
  }

  @Override
  public final void failure(RetrofitError error)
  {
    DisplayImageActivity.clearVoteBusy(this.parent.activity, false);
    super.failure(error);
  }

  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void success(String body, Response response)
  {
    this.parent.activity.onVoteUpResult(body);
    super.success(body, response);
  }
}

package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

/**
 * Handles the unvote response after a down-vote. clearVoteBusy is called with false in onFinish
 * rather than in a per-outcome handler.
 */
final class DisplayImageActivity$28$1 extends ApiCallback<String>
{
  private DisplayImageActivity$28 parent;

  DisplayImageActivity$28$1(DisplayImageActivity$28 parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onFinish()
  {
    DisplayImageActivity.clearVoteBusy(this.parent.activity, false);
  }

  @Override
  public final void success(String body, Response response)
  {
    this.parent.activity.onVoteDownResult(body);
    super.success(body, response);
  }
}

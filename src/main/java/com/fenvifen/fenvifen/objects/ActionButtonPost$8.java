/*
 * Once RequestSigner supplies its two signed values, sends either a vote-up or an unvote request
 * for the post, setting the vote icons before the reply arrives.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ActionButtonPost$8
  implements RequestCallback
{
  final ActionButtonPost post;
  /**
   * Only the exact text "vote_up" selects a vote-up; any other value, such as "unvote", sends an
   * unvote.
   */
  final String action;

  ActionButtonPost$8(ActionButtonPost post, String action)
  {
    this.post = post;
    this.action = action;
  }
  
  @Override
  public void onRequestFailed(Throwable error, String message) {}
  
  @Override
  public void onRequestPrepared(String first, String second)
  {
    PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.action.equals("vote_up"))
    {
      if (this.post.mView != null)
      {
        this.post.btnVoteUp.setImageResource(R.drawable.upvote_active);
        this.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
      }
      String statusId = String.valueOf(this.post.statusId);
      postApi.voteUpPost(first, second, UserProfile.user_key, statusId, new ActionButtonPost$8$1(this));
      return;
    }
    // Unvote greys both icons before the reply. ActionButtonPost$8$2 restores nothing on failure,
    // so they stay grey.
    if (this.post.mView != null)
    {
      this.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
      this.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
    }
    String statusId = String.valueOf(this.post.statusId);
    postApi.unvotePost(first, second, UserProfile.user_key, statusId, null, new ActionButtonPost$8$2(this));
  }
}

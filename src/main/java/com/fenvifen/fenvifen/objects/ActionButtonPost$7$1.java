/*
 * Sends the signed vote-down request once RequestSigner has produced its two values. It sets the
 * icons to the voted-down look before the reply arrives, and ActionButtonPost$7$1$1 handles that
 * reply. A failed signing does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ActionButtonPost$7$1
  implements RequestCallback
{
  final ActionButtonPost$7 outer;

  ActionButtonPost$7$1(ActionButtonPost$7 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void onRequestFailed(Throwable error, String message) {}
  
  @Override
  public void onRequestPrepared(String first, String second)
  {
    PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
    if (this.outer.post.mView != null)
    {
      this.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_active);
      this.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
    }
    String statusId = String.valueOf(this.outer.post.statusId);
    String userKey = UserProfile.user_key;
    String anonymousValue = null;
    // anonymous 1 sends null for this field; any other value is sent as its decimal text, e.g. 0
    // becomes "0".
    if (this.outer.post.anonymous != 1) {
      anonymousValue = String.valueOf(this.outer.post.anonymous);
    }
    postApi.voteDownPost(first, second, userKey, statusId, anonymousValue, new ActionButtonPost$7$1$1(this));
  }
}

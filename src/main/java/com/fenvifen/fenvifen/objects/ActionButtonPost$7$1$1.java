package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the vote-down response. On failure both vote icons return to neutral while a view is
 * attached, and a toast is shown.
 */
class ActionButtonPost$7$1$1
  extends ApiCallback<String>
{
  final ActionButtonPost$7$1 outer;

  ActionButtonPost$7$1$1(ActionButtonPost$7$1 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    super.failure(error);
    if (this.outer.this$1.post.mView != null)
    {
      this.outer.this$1.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
      this.outer.this$1.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
    }
    Toast.makeText(this.outer.this$1.post.mContext, this.outer.this$1.post.mContext.getString(R.string.failed_vote_down), Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onFinish() {}
  
  @Override
  public void success(String result, Response response)
  {
    if ((this == null) && (!getClass().getSimpleName().equals(ActionButtonPost.class.getSimpleName()))) {
      return;
    }
    // Retry up to twice when the response body is missing
    if ((result == null) && (this.outer.this$1.post.counter < 2))
    {
      this.outer.this$1.post.setVoteAction("unvote");
      this.outer.this$1.post.counter += 1;
      return;
    }
    try
    {
      JSONObject json = new JSONObject(result == null ? "" : result);
      if (json.optInt("status") == 200)
      {
        // Counts are copied from post.statistic in the response, not incremented locally. A
        // missing post or statistic object throws NullPointerException, which the catch below does
        // not take.
        if (this.outer.this$1.post.mView != null)
        {
          this.outer.this$1.post.is_vDown = true;
          this.outer.this$1.post.btnVoteDown.setImageResource(R.drawable.downvote_active);
          this.outer.this$1.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
        }
        this.outer.this$1.post.itemJson.optJSONObject("statistic").put("vote_up", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_up"));
        this.outer.this$1.post.itemJson.optJSONObject("statistic").put("vote_down", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_down"));
        // Down and up are exclusive, so setting is_voted_down also clears is_voted_up.
        this.outer.this$1.post.itemJson.optJSONObject("action").put("is_voted_down", true);
        this.outer.this$1.post.itemJson.optJSONObject("action").put("is_voted_up", false);
        json.optJSONObject("post");
        this.outer.this$1.post.statusLang = json.optString("status_lang");
        this.outer.this$1.post.getPostAndUpdate(this.outer.this$1.post.itemJson, json.optInt("timestamp"));
        // Observers get code 0, the same code the vote-up and unvote handlers send.
        ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.this$1.post, 0, this.outer.this$1.post.itemJson);
        this.outer.this$1.post.setChanged();
        this.outer.this$1.post.notifyObservers(action);
      }
      else if (json.optInt("status") == 403)
      {
        Toast.makeText(this.outer.this$1.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
      }
      // Runs for every parsed status but is skipped when parsing throws. super.success always runs
      // last.
      this.outer.this$1.post.setAfterActionButtonSB5x();
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    super.success(result, response);
  }
}

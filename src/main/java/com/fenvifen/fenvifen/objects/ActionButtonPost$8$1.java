/*
 * Handles the server's reply to a vote-up request. A network failure greys both vote icons and
 * shows failed_vote_up. A null body is retried through setVoteAction("vote_up") while post.counter
 * is below 2, and reported with a toast once retries run out. A 200 reply marks the post voted up,
 * copies the server's counts into itemJson, updates it through getPostAndUpdate and notifies
 * observers with a ResultAction tagged 0. A 403 reply shows the server's message and greys the
 * icons.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ActionButtonPost$8$1
  extends ApiCallback<String>
{
  final ActionButtonPost$8 outer;

  ActionButtonPost$8$1(ActionButtonPost$8 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    super.failure(error);
    if (this.outer.post.mView != null)
    {
      this.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
      this.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
    }
    Toast.makeText(this.outer.post.mContext, this.outer.post.mContext.getString(R.string.failed_vote_up), Toast.LENGTH_SHORT).show();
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
    if ((result == null) && (this.outer.post.counter < 2))
    {
      this.outer.post.setVoteAction("vote_up");
      this.outer.post.counter += 1;
      return;
    }
    // A null body reaches this point once post.counter is 2 or more; e.g. with counter starting at
    // 0, this is the third null reply in a row.
    if (result == null)
    {
      Toast.makeText(this.outer.post.mContext, this.outer.post.mContext.getString(R.string.failed_vote_up), Toast.LENGTH_SHORT).show();
    }
    else
    {
      try
      {
        JSONObject json = new JSONObject(result);
        if (json.optInt("status") == 200)
        {
          if (this.outer.post.mView != null)
          {
            this.outer.post.is_vUp = true;
            this.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_active);
            this.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
          }
          // If the response lacks post or statistic, optJSONObject returns null and the
          // NullPointerException is caught below. The icons stay active and itemJson stays
          // unchanged.
          this.outer.post.itemJson.optJSONObject("statistic").put("vote_up", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_up"));
          this.outer.post.itemJson.optJSONObject("statistic").put("vote_down", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_down"));
          this.outer.post.itemJson.optJSONObject("action").put("is_voted_up", true);
          this.outer.post.itemJson.optJSONObject("action").put("is_voted_down", false);
          this.outer.post.statusLang = json.optString("status_lang");
          this.outer.post.getPostAndUpdate(this.outer.post.itemJson, json.optInt("timestamp"));
          ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.post, 0, this.outer.post.itemJson);
          this.outer.post.setChanged();
          this.outer.post.notifyObservers(action);
        }
        else if (json.optInt("status") == 403)
        {
          Toast.makeText(this.outer.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
          // Reverts the active up icon that ActionButtonPost$8 set before sending.
          if (this.outer.post.mView != null)
          {
            this.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
          }
        }
      }
      catch (JSONException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      catch (NullPointerException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
    // Runs after every non-retry outcome, parsed or not, and is followed by super.success; the
    // retry path returns before both.
    this.outer.post.setAfterActionButtonSB5x();
    super.success(result, response);
  }
}

/*
 * Handles the server's reply to an unvote request. A network failure only shows failed_un_vote,
 * leaving the grey icons that ActionButtonPost$8 set. A null body is retried through
 * setVoteAction("unvote") while post.counter is below 2. A 200 reply clears each vote flag the
 * server reports as false, copies the server's vote counts into itemJson, updates it through
 * getPostAndUpdate and notifies observers with a ResultAction tagged 0. Other statuses change
 * nothing and show no message.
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

class ActionButtonPost$8$2
  extends ApiCallback<String>
{
  final ActionButtonPost$8 outer;

  ActionButtonPost$8$2(ActionButtonPost$8 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    super.failure(error);
    Toast.makeText(this.outer.post.mContext, this.outer.post.mContext.getString(R.string.failed_un_vote), Toast.LENGTH_SHORT).show();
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
      this.outer.post.setVoteAction("unvote");
      this.outer.post.counter += 1;
      return;
    }
    try
    {
      JSONObject json = new JSONObject(result == null ? "" : result);
      if (json.optInt("status") == 200)
      {
        if (this.outer.post.mView != null)
        {
          // Each direction is cleared only when the response says it is no longer voted. A
          // direction still true on the server keeps its is_vUp or is_vDown value, though its icon
          // stays grey as ActionButtonPost$8 left it.
          if (!json.optJSONObject("post").optJSONObject("action").optBoolean("is_voted_up"))
          {
            this.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.post.is_vUp = false;
          }
          if (!json.optJSONObject("post").optJSONObject("action").optBoolean("is_voted_down"))
          {
            this.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
            this.outer.post.is_vDown = false;
          }
        }
        this.outer.post.itemJson.optJSONObject("statistic").put("vote_up", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_up"));
        this.outer.post.itemJson.optJSONObject("statistic").put("vote_down", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_down"));
        // itemJson flags follow the same rule: only false values from the server are written, so a
        // true there is never copied in.
        if (!json.optJSONObject("post").optJSONObject("action").optBoolean("is_voted_up")) {
          this.outer.post.itemJson.optJSONObject("action").put("is_voted_up", false);
        }
        if (!json.optJSONObject("post").optJSONObject("action").optBoolean("is_voted_down")) {
          this.outer.post.itemJson.optJSONObject("action").put("is_voted_down", false);
        }
        json.optJSONObject("post");
        this.outer.post.statusLang = json.optString("status_lang");
        this.outer.post.getPostAndUpdate(this.outer.post.itemJson, json.optInt("timestamp"));
        ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.post, 0, this.outer.post.itemJson);
        this.outer.post.setChanged();
        this.outer.post.notifyObservers(action);
      }
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    // Runs after every non-retry outcome, including parse errors. Any other exception, such as a
    // NullPointerException from a missing post object, escapes before it.
    this.outer.post.setAfterActionButtonSB5x();
    super.success(result, response);
  }
}

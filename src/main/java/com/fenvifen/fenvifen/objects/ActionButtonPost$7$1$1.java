/*
 * Handles the server's reply to the vote-down request sent by ActionButtonPost$7$1. A network
 * failure greys both vote icons and shows a toast. A null body is signed and sent again while
 * post.counter is below 2. A 200 reply marks the post voted down, copies the server's vote counts
 * into itemJson, hands itemJson to getPostAndUpdate and notifies observers with a ResultAction
 * tagged 0. A 403 reply only shows the server's message.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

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
    if (this.outer.outer.post.mView != null)
    {
      // Greys both icons, undoing the active down icon that ActionButtonPost$7$1 set before
      // sending.
      this.outer.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
      this.outer.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_abu);
    }
    Toast.makeText(this.outer.outer.post.mContext, this.outer.outer.post.mContext.getString(R.string.failed_vote_down), Toast.LENGTH_SHORT).show();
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
    if ((result == null) && (this.outer.outer.post.counter < 2))
    {
      // The retry reuses the same ActionButtonPost$7, so the anonymity choice already stored on
      // post is sent again without reopening the dialog.
      new RequestSigner("post").prepareRequest(new ActionButtonPost$7$1(this.outer.outer));
      this.outer.outer.post.counter += 1;
      return;
    }
    try
    {
      JSONObject json = new JSONObject(result == null ? "" : result);
      if (json.optInt("status") == 200)
      {
        if (this.outer.outer.post.mView != null)
        {
          this.outer.outer.post.is_vDown = true;
          this.outer.outer.post.btnVoteDown.setImageResource(R.drawable.downvote_active);
          this.outer.outer.post.btnVoteUp.setImageResource(R.drawable.upvote_abu);
        }
        // Both counts are copied from the response's post.statistic instead of being adjusted
        // locally.
        this.outer.outer.post.itemJson.optJSONObject("statistic").put("vote_up", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_up"));
        this.outer.outer.post.itemJson.optJSONObject("statistic").put("vote_down", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_down"));
        this.outer.outer.post.itemJson.optJSONObject("action").put("is_voted_down", true);
        this.outer.outer.post.itemJson.optJSONObject("action").put("is_voted_up", false);
        json.optJSONObject("post");
        this.outer.outer.post.statusLang = json.optString("status_lang");
        this.outer.outer.post.getPostAndUpdate(this.outer.outer.post.itemJson, json.optInt("timestamp"));
        ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.outer.post, 0, this.outer.outer.post.itemJson);
        this.outer.outer.post.setChanged();
        this.outer.outer.post.notifyObservers(action);
      }
      else if (json.optInt("status") == 403)
      {
        Toast.makeText(this.outer.outer.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
      }
      // Runs for every parsed status, including ones other than 200 and 403, which get no message.
      // Only JSONException is caught, and super.success follows even then.
      this.outer.outer.post.setAfterActionButtonSB5x();
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    super.success(result, response);
  }
}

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
 * Handles the vote-up response. On failure both icons return to neutral while a view is attached.
 */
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
    if (this.outer.this$0.mView != null)
    {
      this.outer.this$0.btnVoteUp.setImageResource(R.drawable.upvote_abu);
      this.outer.this$0.btnVoteDown.setImageResource(R.drawable.downvote_abu);
    }
    Toast.makeText(this.outer.this$0.mContext, this.outer.this$0.mContext.getString(R.string.failed_vote_up), Toast.LENGTH_SHORT).show();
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
    if ((result == null) && (this.outer.this$0.counter < 2))
    {
      this.outer.this$0.setVoteAction("vote_up");
      this.outer.this$0.counter += 1;
      return;
    }
    // Once the retries are used up, a body that is still missing gives the failure toast instead
    // of parsing.
    if (result == null)
    {
      Toast.makeText(this.outer.this$0.mContext, this.outer.this$0.mContext.getString(R.string.failed_vote_up), Toast.LENGTH_SHORT).show();
    }
    else
    {
      try
      {
        JSONObject json = new JSONObject(result);
        if (json.optInt("status") == 200)
        {
          // is_vUp is set only while a view is attached. itemJson is updated either way.
          if (this.outer.this$0.mView != null)
          {
            this.outer.this$0.is_vUp = true;
            this.outer.this$0.btnVoteUp.setImageResource(R.drawable.upvote_active);
            this.outer.this$0.btnVoteDown.setImageResource(R.drawable.downvote_abu);
          }
          // Counts are taken from post.statistic in the response. Setting is_voted_up also clears
          // is_voted_down.
          this.outer.this$0.itemJson.optJSONObject("statistic").put("vote_up", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_up"));
          this.outer.this$0.itemJson.optJSONObject("statistic").put("vote_down", json.optJSONObject("post").optJSONObject("statistic").optInt("vote_down"));
          this.outer.this$0.itemJson.optJSONObject("action").put("is_voted_up", true);
          this.outer.this$0.itemJson.optJSONObject("action").put("is_voted_down", false);
          this.outer.this$0.statusLang = json.optString("status_lang");
          this.outer.this$0.getPostAndUpdate(this.outer.this$0.itemJson, json.optInt("timestamp"));
          ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.this$0, 0, this.outer.this$0.itemJson);
          this.outer.this$0.setChanged();
          this.outer.this$0.notifyObservers(action);
        }
        else if (json.optInt("status") == 403)
        {
          Toast.makeText(this.outer.this$0.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
          if (this.outer.this$0.mView != null)
          {
            this.outer.this$0.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.this$0.btnVoteDown.setImageResource(R.drawable.downvote_abu);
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
    // Runs on every path, including a null body and parse errors.
    this.outer.this$0.setAfterActionButtonSB5x();
    super.success(result, response);
  }
}

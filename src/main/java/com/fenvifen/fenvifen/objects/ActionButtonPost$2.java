/*
 * Handles the server's reply to a bookmark toggle on a post. A null body calls setFavorite again
 * while post.counter is below 2. A 200 reply inverts is_boomark, updates the favorite panel, label
 * and icon when a view is bound, and adjusts action.is_bookmark and statistic.favorite in
 * itemJson. It then passes the server's post to getPostAndUpdate and notifies observers with a
 * ResultAction tagged 4. A network failure resets the icon and flag and shows a toast.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.c.ActionCallback;
import com.fenvifen.fenvifen.timeline.BookmarkTimelineActivity;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ActionButtonPost$2
  implements ActionCallback
{
  final ActionButtonPost post;

  ActionButtonPost$2(ActionButtonPost post)
  {
    this.post = post;
  }
  
  @Override
  public void onActionFailed(RetrofitError error)
  {
    // The icon and flag are reset only while the post is bound to a view; the toast is shown
    // either way.
    if (this.post.mView != null)
    {
      this.post.btnFovorite.setImageResource(R.drawable.favorit);
      this.post.is_boomark = false;
    }
    Toast.makeText(this.post.mContext, this.post.mContext.getString(R.string.failed_bookmark), Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onActionSuccess(String result, Response response)
  {
    if ((this == null) && (!getClass().getSimpleName().equals(ActionButtonPost.class.getSimpleName()))) {
      return;
    }
    // Retry up to twice when the response body is missing
    if ((result == null) && (this.post.counter < 2))
    {
      // post.counter is the same field the vote callbacks increment, so retries used up there
      // leave fewer retries here.
      this.post.setFavorite();
      this.post.counter += 1;
      return;
    }
    try
    {
      // Any failure from here on is caught below and only printed, including a null body after the
      // retries or a missing action or statistic object.
      JSONObject json = new JSONObject(result);
      if (json.optInt("status") == 200)
      {
        if (this.post.mView != null)
        {
          // The new state is the inverse of is_boomark before the request; e.g. is_boomark false
          // with favorite 10 becomes true with favorite 11.
          if (!this.post.is_boomark)
          {
            if (this.post.panelFavorite != null) {
              this.post.panelFavorite.setVisibility(View.VISIBLE);
            }
            if (this.post.txtBookmarkOn != null) {
              this.post.txtBookmarkOn.setVisibility(View.VISIBLE);
            }
            this.post.setWaktuFavorite(json.optLong("timestamp"));
            if (this.post.txtBookmarkOn != null) {
              // substring(0, 6) needs waktu to hold at least six characters; a shorter value
              // throws, and the catch below handles it.
              this.post.txtBookmarkOn.setText(this.post.mContext.getResources().getString(R.string.favorite_on) + " " + this.post.waktu.substring(0, 6) + "  " + this.post.tggl + " " + this.post.bulan + " " + this.post.tahun);
            }
            this.post.btnFovorite.setImageResource(R.drawable.favorit_active);
            this.post.is_boomark = true;
            this.post.itemJson.optJSONObject("action").put("is_bookmark", true);
            this.post.itemJson.optJSONObject("statistic").put("favorite", this.post.itemJson.optJSONObject("statistic").optInt("favorite") + 1);
          }
          else
          {
            if (this.post.panelFavorite != null) {
              this.post.panelFavorite.setVisibility(View.GONE);
            }
            if (this.post.txtBookmarkOn != null) {
              this.post.txtBookmarkOn.setVisibility(View.GONE);
            }
            this.post.btnFovorite.setImageResource(R.drawable.favorit);
            this.post.is_boomark = false;
            this.post.itemJson.optJSONObject("action").put("is_bookmark", false);
            this.post.itemJson.optJSONObject("statistic").put("favorite", this.post.itemJson.optJSONObject("statistic").optInt("favorite") - 1);
          }
        }
        else if (this.post.is_boomark)
        {
          // Without a bound view, the same flip and count change are applied to itemJson alone.
          this.post.is_boomark = false;
          this.post.itemJson.optJSONObject("action").put("is_bookmark", false);
          this.post.itemJson.optJSONObject("statistic").put("favorite", this.post.itemJson.optJSONObject("statistic").optInt("favorite") - 1);
        }
        else
        {
          this.post.is_boomark = true;
          this.post.itemJson.optJSONObject("action").put("is_bookmark", true);
          this.post.itemJson.optJSONObject("statistic").put("favorite", this.post.itemJson.optJSONObject("statistic").optInt("favorite") + 1);
        }
        JSONObject postJson = json.optJSONObject("post");
        this.post.statusLang = json.optString("status_lang");
        this.post.getPostAndUpdate(postJson, json.optInt("timestamp"));
        ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.post, 4, this.post.itemJson);
        this.post.setChanged();
        this.post.notifyObservers(action);
      }
      else
      {
        // A non-200 status still flips is_boomark and action.is_bookmark, but leaves the icon,
        // panels and favorite count unchanged before showing the server's message.
        if (this.post.is_boomark)
        {
          this.post.is_boomark = false;
          this.post.itemJson.optJSONObject("action").put("is_bookmark", false);
        }
        else
        {
          this.post.is_boomark = true;
          this.post.itemJson.optJSONObject("action").put("is_bookmark", true);
        }
        Toast.makeText(this.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
      }
      if (BookmarkTimelineActivity.instance != null) {
        BookmarkTimelineActivity.instance.scrollToTop();
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
  
  @Override
  public void onUserNotLoggedIn(String message) {}
}

/*
 * Handles the server's reply to a request that toggles is_pantau under itemJson's ns1800.action. A
 * 200 reply carrying a post flips the stored value, shows or hides panelPantau and switches
 * btnPantau between eye and eye_active. It then updates itemJson through getPostAndUpdate and
 * notifies observers with a ResultAction tagged 5. A 403 or 409 reply shows the server's message,
 * and a network failure is passed only to the base callback.
 */
package com.fenvifen.fenvifen.objects;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ActionButtonPost$9$1
  extends ApiCallback<String>
{
  final ActionButtonPost$9 outer;

  ActionButtonPost$9$1(ActionButtonPost$9 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    super.failure(error);
  }
  
  @Override
  public void onFinish() {}
  
  @Override
  public void success(String result, Response response)
  {
    // Unlike the vote callbacks, the base success runs first, and a null body is not retried.
    super.success(result, response);
    try
    {
      JSONObject json = new JSONObject(result);
      if (json.optInt("status", 0) == 200)
      {
        if (json.optJSONObject("post") != null)
        {
          // The new value is the inverse of the one stored in itemJson, not a value read from the
          // response. A missing ns1800 or action object throws a NullPointerException that is not
          // caught here.
          if (this.outer.post.itemJson.optJSONObject("ns1800").optJSONObject("action").optBoolean("is_pantau"))
          {
            if (this.outer.post.panelPantau != null) {
              this.outer.post.panelPantau.setVisibility(View.GONE);
            }
            if (this.outer.post.btnPantau != null) {
              this.outer.post.btnPantau.setImageResource(R.drawable.eye);
            }
            this.outer.post.is_pantau = false;
            this.outer.post.itemJson.optJSONObject("ns1800").optJSONObject("action").put("is_pantau", false);
          }
          else
          {
            if (this.outer.post.panelPantau != null) {
              this.outer.post.panelPantau.setVisibility(View.VISIBLE);
            }
            if (this.outer.post.btnPantau != null) {
              this.outer.post.btnPantau.setImageResource(R.drawable.eye_active);
            }
            this.outer.post.is_pantau = true;
            this.outer.post.itemJson.optJSONObject("ns1800").optJSONObject("action").put("is_pantau", true);
          }
          this.outer.post.statusLang = json.optString("status_lang");
          this.outer.post.getPostAndUpdate(this.outer.post.itemJson, json.optInt("timestamp"));
          ActionButtonPost$ResultAction action = new ActionButtonPost$ResultAction(this.outer.post, 5, this.outer.post.itemJson);
          this.outer.post.setChanged();
          this.outer.post.notifyObservers(action);
          return;
        }
      }
      else
      {
        if (json.optInt("status") == 403)
        {
          Toast.makeText(this.outer.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
          return;
        }
        if (json.optInt("status") == 409) {
          Toast.makeText(this.outer.post.mContext, json.optString("message"), Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }
    catch (JSONException e)
    {
      // Only JSON parse errors reach this point; the raw body is logged at debug level and nothing
      // else changes.
      Log.d("jdoe", "pantu :" + result);
    }
  }
}

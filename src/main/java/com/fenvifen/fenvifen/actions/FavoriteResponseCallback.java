/*
 * Handles the server reply to a favorite request. A transport failure resets the button to
 * add-favorite. On success the body's own status field decides the outcome. Status 200 notifies
 * the helper's listener, marks is_favorite true, shows the favorited state and swaps in a click
 * listener that asks to unfavorite. Any other status, or a missing one read as 0, resets the
 * button.
 */
package com.fenvifen.fenvifen.actions;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class FavoriteResponseCallback extends ApiCallback<String> {
  final FavoriteRequestCallback outer;

  FavoriteResponseCallback(FavoriteRequestCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void failure(RetrofitError error) {
    this.outer.button.addFavorite();
    super.failure(error);
  }

  @Override
  public final void success(String response, Response httpResponse) {
    super.success(response, httpResponse);
    try {
      JSONObject json = new JSONObject(response);
      int status = json.optInt("status", 0);
      if (status == 200) {
        if (this.outer.owner.listener != null) {
          this.outer.owner.listener.onActionCompleted(this.outer.streamId, true);
        }
        if (this.outer.owner.streamJson != null && this.outer.owner.streamJson.optJSONObject("action") != null) {
          this.outer.owner.streamJson.optJSONObject("action").put("is_favorite", true);
        }
        this.outer.button.favorited();
        this.outer.button.setOnClickListener(new FavoriteClickListener(this));
      } else {
        this.outer.button.addFavorite();
      }

    } catch (JSONException je) {
      // ignore
    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public final void onFinish() {
  }
}

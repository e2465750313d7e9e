/*
 * Handles the server reply to an unfavorite request. A transport failure or a body status other
 * than 200 puts the button back to favorited. Status 200 notifies the listener, sets is_favorite
 * false and shows add-favorite. It then swaps in a listener that re-favorites the stream on the
 * next tap.
 */
package com.fenvifen.fenvifen.actions;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class UnfavoriteResponseCallback extends ApiCallback<String> {
  final UnfavoriteRequestCallback outer;

  UnfavoriteResponseCallback(UnfavoriteRequestCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void failure(RetrofitError error) {
    this.outer.button.favorited();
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
          // The listener gets true here too: the flag reports success, not the new favorite state.
          this.outer.owner.listener.onActionCompleted(this.outer.streamId, true);
        }
        if (this.outer.owner.streamJson != null && this.outer.owner.streamJson.optJSONObject("action") != null) {
          this.outer.owner.streamJson.optJSONObject("action").put("is_favorite", false);
        }
        this.outer.button.addFavorite();
        this.outer.button.setOnClickListener(new UnfavoriteClickListener(this));
      } else {
        this.outer.button.favorited();
      }
    } catch (JSONException je) {
      // ignore
    }
  }

  @Override
  public final void onFinish() {
  }
}

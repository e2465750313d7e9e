/*
 * Runs a favorite request once it has been signed. onRequestPrepared builds a Retrofit StreamAPI
 * service and sends the timestamp, signature, user key and stream id. The reply goes to a
 * FavoriteResponseCallback, which reads this object's package-private fields. If signing fails,
 * onRequestFailed clears the stream's is_favorite flag and puts the button back in its
 * add-favorite state.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;

final class FavoriteRequestCallback implements RequestCallback {
  final String tag;
  final SBImageButton button;
  final int streamId;
  final Context context;
  final StreamFavoriteHelper owner;

  FavoriteRequestCallback(StreamFavoriteHelper owner, int streamId, SBImageButton button, String tag, Context context) {
    this.owner = owner;
    this.streamId = streamId;
    this.button = button;
    this.tag = tag;
    this.context = context;
  }

  @Override
  public final void onRequestPrepared(final String timestamp, final String signature) {
    ApiClient client = new ApiClient();
    StreamAPI svc = client.restAdapter.create(StreamAPI.class);
    svc.favoriteStream(timestamp, signature, UserProfile.user_key, String.valueOf(streamId),
        new FavoriteResponseCallback(this));
  }

  @Override
  public final void onRequestFailed(Throwable throwable, String response) {
    // The flag is written only when the stream JSON and its action object both exist; a
    // JSONException from put is dropped, so the button is still reset.
    if (this.owner.streamJson != null && this.owner.streamJson.optJSONObject("action") != null) {
      try {
        this.owner.streamJson.optJSONObject("action").put("is_favorite", false);
      } catch (JSONException je) {
      }
    }
    button.addFavorite();
  }
}

/*
 * Sends a signed unfavorite request for one stream, mirroring the favorite request callback. Once
 * signing succeeds it calls unFavoriteStream with the timestamp, signature, user key and stream
 * id. It passes itself to an UnfavoriteResponseCallback, which reads its fields.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UnfavoriteRequestCallback implements RequestCallback {
  final String tag;
  final SBImageButton button;
  final int streamId;
  final Context context;
  final StreamFavoriteHelper owner;

  UnfavoriteRequestCallback(StreamFavoriteHelper owner, int streamId, SBImageButton button, String tag, Context context) {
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
    svc.unFavoriteStream(timestamp, signature, UserProfile.user_key, String.valueOf(streamId),
        new UnfavoriteResponseCallback(this));
  }

  @Override
  public final void onRequestFailed(Throwable throwable, String response) {
    button.favorited();
  }
}

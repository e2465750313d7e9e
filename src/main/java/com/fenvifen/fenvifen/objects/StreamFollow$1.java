/*
 * Signing callback for StreamFollow.Load. Once the request is signed, it calls
 * StreamAPI.viewFavorite with the timestamp, signature and current user key, and hands the reply
 * to StreamFollow$1$1. If signing fails, it marks the load finished with empty data.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;

import org.json.JSONArray;

final class StreamFollow$1 implements RequestCallback {
    @Override
    public final void onRequestFailed(final Throwable t, final String message) {
        StreamFollow.allData = new JSONArray();
        StreamFollow.loaded = true;
    }

    @Override
    public final void onRequestPrepared(final String timestamp, final String signature) {
        new ApiClient().restAdapter.create(StreamAPI.class).viewFavorite(timestamp, signature, UserProfile.user_key, new StreamFollow$1$1(this));
    }
}

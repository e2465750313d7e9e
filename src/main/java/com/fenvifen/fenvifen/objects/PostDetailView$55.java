/*
 * Callback that reshares a post once a signed request is ready. It sends createPostNew with the
 * timestamp, the signature, the user key, the view's FENVIFEN_MODE as a string and a map holding
 * only reshare_id, and passes the answer to the callback given when it was made.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Once signed, reshares post reshareId as a new post in the view's FENVIFEN_MODE; the answer goes to
 * the given callback.
 */
final class PostDetailView$55 implements RequestCallback {
    final PostDetailView postDetailView;
    final int reshareId;
    final ApiCallback<String> callback;

    PostDetailView$55(PostDetailView postDetailView, int reshareId, ApiCallback<String> callback) {
        this.postDetailView = postDetailView;
        this.reshareId = reshareId;
        this.callback = callback;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        // reshare_id is the only entry in the map; for example, reshareId 42 is sent as "42".
        Map<String, String> params = new HashMap<>();
        params.put("reshare_id", String.valueOf(reshareId));
        new ApiClient().restAdapter.create(PostAPI.class).createPostNew(timestamp, signature, UserProfile.user_key,
                String.valueOf(postDetailView.FENVIFEN_MODE), params, null, callback);
    }

    /**
     * If signing fails nothing is sent and the given callback is never called, so its handlers do
     * not run.
     */
    @Override
    public void onRequestFailed(Throwable error, String message) {
    }
}

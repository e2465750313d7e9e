package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Asks the server to update the play count of post postId once the key and signature are
 * ready. The id is sent as a string.
 */
class StatusItemViewNew$45 implements RequestCallback {

    final StatusItemViewNew outer;
    final int postId;


    StatusItemViewNew$45(StatusItemViewNew outer, int postId) {
        this.outer = outer;
        this.postId = postId;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(PostAPI.class).updatePlayCount(key, signature, UserProfile.user_key, String.valueOf(this.postId), new StatusItemViewNew$45$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

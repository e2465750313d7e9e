package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Asks the server to update the play count of post val$post_id once the key and signature are
 * ready. The id is sent as a string.
 */
class StatusItemViewNew$45 implements RequestCallback {

    final StatusItemViewNew this$0;
    final int val$post_id;


    StatusItemViewNew$45(StatusItemViewNew outer, int postId) {
        this.this$0 = outer;
        this.val$post_id = postId;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(PostAPI.class).updatePlayCount(key, signature, UserProfile.user_key, String.valueOf(this.val$post_id), new StatusItemViewNew$45$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

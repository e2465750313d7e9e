/*
 * Request callback that reports one audio play: when the request layer supplies appId and
 * timestamp it calls updatePlayCount with the user key and the post id as a string.
 * PlayCountResponseHandler is built around this callback, so it can reach the post view through
 * it.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Reports a play of the post's audio. The response handler then sets the listener labels from the
 * returned count.
 */
class PostDetailViewLite$71 implements RequestCallback {
    final PostDetailViewLite postDetailViewLite;
    /**
     * Set once at construction; the same id is sent each time onRequestPrepared runs.
     */
    final int postId;

    PostDetailViewLite$71(PostDetailViewLite outer, int postId) {
        this.postDetailViewLite = outer;
        this.postId = postId;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestPrepared(String appId, String timestamp) {
        new ApiClient().restAdapter.create(PostAPI.class).updatePlayCount(appId, timestamp, UserProfile.user_key, String.valueOf(this.postId), new PlayCountResponseHandler(this));
    }

    /**
     * Failures before sending are ignored, so the labels keep their previous text.
     */
    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestFailed(Throwable t, String message) {
    }
}

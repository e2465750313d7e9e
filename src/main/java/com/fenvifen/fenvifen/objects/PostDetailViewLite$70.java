/*
 * Request callback that, once appId and timestamp are supplied, creates a PostAPI client and calls
 * undoReshare with the user key and the post id as text. The response handler is built around this
 * callback, so it can reach the post view through it.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Sends the undo-reshare request for one post id; UndoReshareResponseHandler applies the result.
 */
class PostDetailViewLite$70 implements RequestCallback {
    final PostDetailViewLite postDetailViewLite;
    /**
     * Id of the post whose reshare is undone, sent as its decimal string.
     */
    final int postId;

    PostDetailViewLite$70(PostDetailViewLite outer, int postId) {
        this.postDetailViewLite = outer;
        this.postId = postId;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestPrepared(String appId, String timestamp) {
        new ApiClient().restAdapter.create(PostAPI.class).undoReshare(appId, timestamp, UserProfile.user_key, String.valueOf(this.postId), new UndoReshareResponseHandler(this));
    }

    /**
     * A failure before sending is ignored, so the reshare icon and count stay as they were.
     */
    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestFailed(Throwable t, String message) {
    }
}

/*
 * Undoes the user's reshare of one post after the request is signed. The signing step calls
 * onRequestPrepared with a timestamp and a signature. These go to PostAPI along with the user key
 * and the post id, and the server's answer goes straight to callback.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Once signed, undoes the user's reshare of post postId; the answer goes to the given callback.
 */
final class PostDetailView$56 implements RequestCallback {
    final PostDetailView postDetailView;
    final int postId;
    final ApiCallback<String> callback;

    PostDetailView$56(PostDetailView postDetailView, int postId, ApiCallback<String> callback) {
        this.postDetailView = postDetailView;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        // The id is sent as a decimal string, so 42 becomes "42".
        new ApiClient().restAdapter.create(PostAPI.class).undoReshare(timestamp, signature, UserProfile.user_key, String.valueOf(postId), callback);
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
    }
}

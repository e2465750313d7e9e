/*
 * Sends a play-count update for one post once request signing is ready. onRequestPrepared builds a
 * PostAPI client and passes the timestamp, signature, current user key and post id, and
 * PostDetailView$51$1 receives the reply. A failed preparation does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class PostDetailView$51 implements RequestCallback {
    final PostDetailView postDetailView;
    final int postId;

    PostDetailView$51(final PostDetailView postDetailView, final int postId) {
        this.postDetailView = postDetailView;
        this.postId = postId;
    }

    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        new ApiClient().restAdapter.create(PostAPI.class)
                .updatePlayCount(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), new PostDetailView$51$1(this));
    }

    @Override
    public void onRequestFailed(final Throwable throwable, final String message) {
    }
}

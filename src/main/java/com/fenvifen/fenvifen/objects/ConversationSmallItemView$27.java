/*
 * Sends the play-count update for one post once the request has been signed: onRequestPrepared
 * passes the timestamp, signature, user key and post id to PostAPI.updatePlayCount, and $27$1
 * handles the reply.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationSmallItemView$27 implements RequestCallback {
    final ConversationSmallItemView outer;
    final int postId;

    ConversationSmallItemView$27(ConversationSmallItemView view, int postId) {
        this.outer = view;
        this.postId = postId;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        // The post id is sent as a string, for example 42 becomes "42"; the user key is read from
        // UserProfile when the request runs.
        new ApiClient().restAdapter.create(PostAPI.class).updatePlayCount(timestamp, signature, UserProfile.user_key, String.valueOf(postId), new ConversationSmallItemView$27$1(this));
    }

    /**
     * Nothing is done when signing fails, so no request is sent and the label is not updated.
     */
    @Override
    public void onRequestFailed(Throwable e, String message) {
    }
}

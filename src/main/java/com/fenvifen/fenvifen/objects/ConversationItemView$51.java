package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

/**
 * Sends the undo-reshare request for the captured post id once request credentials are ready. The
 * inner callback updates the cache and the screens.
 */
class ConversationItemView$51 implements RequestCallback {
    final ConversationItemView this$0;
    final int val$postId;

    ConversationItemView$51(ConversationItemView this$0, int postId) {
        this.this$0 = this$0;
        this.val$postId = postId;
    }

    public void onRequestPrepared(String oauthToken, String oauthTokenSecret) {
        new ApiClient().restAdapter.create(PostAPI.class).undoReshare(oauthToken, oauthTokenSecret, UserProfile.user_key, String.valueOf(this.val$postId), new ConversationItemView$51$1(this));
    }

    public void onRequestFailed(Throwable e, String message) {
    }
}

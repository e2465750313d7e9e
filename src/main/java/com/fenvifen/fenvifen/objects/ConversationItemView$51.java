/*
 * Undoes the reshare of one post once request credentials are prepared, sending the post id as a
 * string with the user key; the nested callback applies the reply, and failed preparation does
 * nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationItemView$51 implements RequestCallback {
    final ConversationItemView owner;
    final int postId;

    ConversationItemView$51(ConversationItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String oauthToken, String oauthTokenSecret) {
        new ApiClient().restAdapter.create(PostAPI.class).undoReshare(oauthToken, oauthTokenSecret, UserProfile.user_key, String.valueOf(this.postId), new ConversationItemView$51$1(this));
    }

    public void onRequestFailed(Throwable e, String message) {
    }
}

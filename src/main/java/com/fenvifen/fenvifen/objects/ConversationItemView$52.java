/*
 * Reports a play of one post's audio once request credentials are prepared, sending the post id as
 * a string with the user key; the nested callback shows the new count, and failed preparation does
 * nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationItemView$52 implements RequestCallback {
    final ConversationItemView owner;
    final int postId;

    ConversationItemView$52(ConversationItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String oauthToken, String oauthTokenSecret) {
        new ApiClient().restAdapter.create(PostAPI.class).updatePlayCount(oauthToken, oauthTokenSecret, UserProfile.user_key, String.valueOf(this.postId), new ConversationItemView$52$1(this));
    }

    public void onRequestFailed(Throwable e, String message) {
    }
}

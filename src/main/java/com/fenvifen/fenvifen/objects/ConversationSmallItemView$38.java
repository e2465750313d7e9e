/*
 * Toggles an up vote once request credentials are ready. If is_voted_up is set it sends an unvote,
 * otherwise an up vote. In both cases vote_up is changed and redrawn before the request is sent,
 * and the server's statistics later replace the local count. A credential failure does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationSmallItemView$38 implements RequestCallback{
    final ConversationSmallItemView owner;
    final int postId;

    ConversationSmallItemView$38(ConversationSmallItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String token, String signature) {
        ApiClient client = new ApiClient();
        PostAPI api = client.restAdapter.create(PostAPI.class);
        if(this.owner.itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
            this.owner.vote_up--;
            this.owner.invalidateVotes();
            api.unvotePost(token, signature, UserProfile.user_key, String.valueOf(this.postId), null, new ConversationSmallItemView$38$1(this));
        } else {
            // For example, 7 up votes show as 8 at once, before the vote response arrives.
            this.owner.vote_up += 1;
            this.owner.invalidateVotes();
            api.voteUpPost(token, signature, UserProfile.user_key, String.valueOf(this.postId),new ConversationSmallItemView$38$2(this));
        }

    }

    public void onRequestFailed(Throwable error, String message) {
    }
}

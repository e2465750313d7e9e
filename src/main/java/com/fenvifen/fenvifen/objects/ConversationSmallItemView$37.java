/*
 * Toggles a down vote once request credentials are ready. If the item is already voted down it
 * sends an unvote, otherwise a down vote. In both cases vote_down is changed and the counts are
 * redrawn before the request goes out, so the screen updates at once; the response handler later
 * redraws the counts from server statistics. A credential failure does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationSmallItemView$37 implements RequestCallback{
    final ConversationSmallItemView owner;
    final int postId;

    ConversationSmallItemView$37(ConversationSmallItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String token, String signature) {
        ApiClient client = new ApiClient();
        PostAPI api = client.restAdapter.create(PostAPI.class);
        if(this.owner.itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
            // For example, with vote_down at 5 and is_voted_down true, the count shows 4 until the
            // unvote response arrives.
            this.owner.vote_down--;
            this.owner.invalidateVotes();
            api.unvotePost(token, signature, UserProfile.user_key, String.valueOf(this.postId), null, new ConversationSmallItemView$37$1(this));
        } else {
            this.owner.vote_down++;
            this.owner.invalidateVotes();
            api.voteDownPost(token, signature, UserProfile.user_key, String.valueOf(this.postId), null, new ConversationSmallItemView$37$2(this));
        }

    }

    public void onRequestFailed(Throwable error, String message) {
    }
}

/*
 * Up-vote toggle that runs once a request has been signed. It receives the timestamp and
 * signature, changes the local count at once, and then sends either an unvote or an up vote. The
 * matching response handler finishes the state change.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class StatusConversationItem$36 implements RequestCallback {
    final StatusConversationItem owner;
    final int postId;

    StatusConversationItem$36(final StatusConversationItem owner, final int postId) {
        super();
        this.owner = owner;
        this.postId = postId;
    }
    
    @Override
    public void onRequestFailed(final Throwable t, final String message) {
    }
    
    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        final PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
        // The choice rests on the item's is_voted_up flag. For example, with vote_up 5 and the
        // flag false, 6 shows at once, and the server statistic later replaces it.
        if (this.owner.itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
            this.owner.vote_up = this.owner.vote_up - 1;
            this.owner.invalidateVotes();
            postAPI.unvotePost(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), null, new StatusConversationItem$36$1(this));
            return;
        }
        this.owner.vote_up = this.owner.vote_up + 1;
        this.owner.invalidateVotes();
        postAPI.voteUpPost(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), new StatusConversationItem$36$2(this));
    }
}

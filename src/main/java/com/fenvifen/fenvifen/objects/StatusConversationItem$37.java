/*
 * Down-vote toggle that runs once a request has been signed, mirroring the up-vote toggle with
 * vote_down and is_voted_down. It changes the local count and redraws before the request, then
 * calls unvotePost or voteDownPost.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class StatusConversationItem$37 implements RequestCallback {
    final StatusConversationItem owner;
    final int postId;

    StatusConversationItem$37(final StatusConversationItem owner, final int postId) {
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
        // When the item is already voted down, with vote_down 3 for example, the shown count drops
        // to 2 and the unvote handler later overwrites it with the server's statistic. vote_up is
        // not touched here, even if the user had voted up.
        if (this.owner.itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
            this.owner.vote_down = this.owner.vote_down - 1;
            this.owner.invalidateVotes();
            postAPI.unvotePost(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), null, new StatusConversationItem$37$1(this));
            return;
        }
        this.owner.vote_down = this.owner.vote_down + 1;
        this.owner.invalidateVotes();
        postAPI.voteDownPost(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), null, new StatusConversationItem$37$2(this));
    }
}

/*
 * Toggles a down-vote on one post once request credentials are ready; the item's own action state
 * picks whether the vote is cast or removed, and a matching nested callback receives the reply.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationItemView$42 implements RequestCallback {
    final ConversationItemView owner;
    final int postId;

    ConversationItemView$42(ConversationItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String oauthToken, String oauthTokenSecret) {
        PostAPI api = new ApiClient().restAdapter.create(PostAPI.class);
        // When the cached action has is_voted_down set, the vote is undone. Otherwise it is cast,
        // including when the flag is absent, since optBoolean then returns false.
        if (this.owner.itemJson.optJSONObject("action").optBoolean("is_voted_down")) {
            api.unvotePost(oauthToken, oauthTokenSecret, UserProfile.user_key, String.valueOf(this.postId), null, new ConversationItemView$42$1(this));
        } else {
            api.voteDownPost(oauthToken, oauthTokenSecret, UserProfile.user_key, String.valueOf(this.postId), null, new ConversationItemView$42$2(this));
        }
    }

    public void onRequestFailed(Throwable e, String message) {
    }
}

/*
 * Toggles the current user's up-vote on a post once the API layer supplies an app key and auth
 * token. It reads is_voted_up from the item's action JSON, then calls unvotePost or voteUpPost
 * with UserProfile.user_key and the post id as text. UnvoteCallback and VoteUpCallback handle the
 * replies; a failed preparation does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import org.json.JSONObject;

class PostVoteCallback implements RequestCallback {
    final ConversationItemView item;
    final int postId;

    PostVoteCallback(ConversationItemView item, int postId) {
        this.item = item;
        this.postId = postId;
    }

    public void onRequestPrepared(String app_key, String auth_token) {
        PostAPI api = new ApiClient().restAdapter.create(PostAPI.class);
        JSONObject action = item.itemJson.optJSONObject("action");
        // optBoolean gives false when is_voted_up is missing, so such an item gets voted up.
        if (action.optBoolean("is_voted_up")) {
            // unvote post
            api.unvotePost(app_key, auth_token, UserProfile.user_key,
                    String.valueOf(postId), null, new UnvoteCallback(this));
        } else {
            // vote up post
            api.voteUpPost(app_key, auth_token, UserProfile.user_key,
                    String.valueOf(postId), new VoteUpCallback(this));
        }
    }

    public void onRequestFailed(Throwable error, String errorMessage) {
    }
}

/*
 * Starts a post deletion once the request token and signature are ready. It sends a delete call
 * for postId with the user's key and hands the response to ConversationSmallItemView$36$1. If
 * preparing the request fails, it only closes the progress dialog so that the dialog does not stay
 * open.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class ConversationSmallItemView$36 implements RequestCallback{
    final ConversationSmallItemView owner;
    final int postId;

    ConversationSmallItemView$36(ConversationSmallItemView owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    public void onRequestPrepared(String token, String signature) {
        ApiClient client = new ApiClient();
        PostAPI api = client.restAdapter.create(PostAPI.class);
        api.deletePost(token, signature, UserProfile.user_key, String.valueOf(this.postId), new ConversationSmallItemView$36$1(this));
    }

    public void onRequestFailed(Throwable error, String message) {
        if(this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
        }

    }
}

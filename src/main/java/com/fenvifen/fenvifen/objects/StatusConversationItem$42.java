/*
 * Delete request step that runs once the request is signed. It sends deletePost for postId with
 * the user's key and leaves the outcome to the delete response handler.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class StatusConversationItem$42 implements RequestCallback {
    final StatusConversationItem owner;
    final int postId;

    StatusConversationItem$42(final StatusConversationItem owner, final int postId) {
        super();
        this.owner = owner;
        this.postId = postId;
    }
    
    @Override
    public void onRequestFailed(final Throwable t, final String message) {
        // A failed signing step still closes the owner's progress dialog, so the dialog does not
        // stay on screen when no request was sent.
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
        }
    }
    
    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        new ApiClient().restAdapter.create(PostAPI.class).deletePost(timestamp, signature, UserProfile.user_key, String.valueOf(this.postId), new StatusConversationItem$42$1(this));
    }
}

/*
 * Request callback that, once signed, fetches a post together with its conversation and delivers
 * the reply to the callback supplied by the caller. The activity argument is not kept.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$15 implements RequestCallback {
    
    private String postId;
    
    /**
     * Caller-supplied callback that receives the fetch result directly.
     */
    private ApiCallback callback;

    DisplayImageActivity$15(DisplayImageActivity activity, String postID, ApiCallback callback) {
        this.postId = postID;
        this.callback = callback;
        
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
        // The call is skipped when the stored user key is empty, and the supplied callback then
        // receives nothing.
        if(!UserProfile.user_key.isEmpty())
            postApi.viewPostViewConversation(timestamp, signature, UserProfile.user_key, postId, "?conversation=1", callback);
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String message) {
        //no-op
    }
}

/*
 * Request callback that follows userId: once appId and timestamp are ready it creates a UserAPI
 * client and calls followUser with the user key and the id as text. FollowResponseHandler is built
 * around this callback, so it can reach both the post view and jsonObject.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONObject;

/**
 * Sends a follow request for userId. jsonObject is the user record the response handler updates
 * with is_follow and is_pending.
 */
class PostDetailViewLite$73 implements RequestCallback {
    /**
     * The same object the caller passed in, such as the author JSON, so updates by the response
     * handler show up in the caller's copy.
     */
    final JSONObject jsonObject;
    final PostDetailViewLite postDetailViewLite;
    final int userId;

    PostDetailViewLite$73(PostDetailViewLite outer, int userId, JSONObject jsonObject) {
        this.postDetailViewLite = outer;
        this.userId = userId;
        this.jsonObject = jsonObject;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestPrepared(String appId, String timestamp) {
        // userId + "" turns the int into its decimal text; for example 42 is sent as "42".
        new ApiClient().restAdapter.create(UserAPI.class).followUser(appId, timestamp, UserProfile.user_key, this.userId + "", new FollowResponseHandler(this));
    }

    /**
     * Failures before sending are ignored and jsonObject is left unchanged.
     */
    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestFailed(Throwable t, String message) {
    }
}

/*
 * Request callback that unfollows userId: once appId and timestamp are ready it creates a UserAPI
 * client and calls unfollowUser with the user key and the id as text. UnfollowResponseHandler is
 * built around this callback, so it can reach both the post view and jsonObject.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONObject;

/**
 * Sends an unfollow request for userId. jsonObject may be null, in which case only the error
 * message is shown.
 */
class PostDetailViewLite$74 implements RequestCallback {
    /**
     * The same object the caller passed in, such as the author JSON, so updates by the response
     * handler show up in the caller's copy.
     */
    final JSONObject jsonObject;
    final PostDetailViewLite postDetailViewLite;
    final int userId;

    PostDetailViewLite$74(PostDetailViewLite outer, int userId, JSONObject jsonObject) {
        this.postDetailViewLite = outer;
        this.userId = userId;
        this.jsonObject = jsonObject;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestPrepared(String appId, String timestamp) {
        // userId + "" sends the id as decimal text; for example 7 is sent as "7".
        new ApiClient().restAdapter.create(UserAPI.class).unfollowUser(appId, timestamp, UserProfile.user_key, this.userId + "", new UnfollowResponseHandler(this));
    }

    /**
     * Failures before sending are ignored and jsonObject is left unchanged.
     */
    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestFailed(Throwable t, String message) {
    }
}

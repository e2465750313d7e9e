/*
 * Follows one user once request signing is ready. onRequestPrepared calls UserAPI.followUser with
 * the timestamp, signature, current user key and the user id as a string, and PostDetailView$53$1
 * reads the reply. The jsonObject passed in is the object that the reply updates. A failed
 * preparation does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONObject;

class PostDetailView$53 implements RequestCallback {
    final PostDetailView postDetailView;
    final int userId;

    PostDetailView$53(final PostDetailView postDetailView, final int userId, final JSONObject jsonObject) {
        this.postDetailView = postDetailView;
        this.userId = userId;
        this.jsonObject = jsonObject;
    }

    final JSONObject jsonObject;

    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        new ApiClient().restAdapter.create(UserAPI.class)
                .followUser(timestamp, signature, UserProfile.user_key, "" + this.userId, new PostDetailView$53$1(this));
    }

    @Override
    public void onRequestFailed(final Throwable throwable, final String message) {
    }
}

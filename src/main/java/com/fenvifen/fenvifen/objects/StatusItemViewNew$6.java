package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

class StatusItemViewNew$6 implements RequestCallback {

    final StatusItemViewNew outer;
    final ApiCallback restCallback;

    StatusItemViewNew$6(StatusItemViewNew outer, ApiCallback restCallback) {
        this.outer = outer;
        this.restCallback = restCallback;
    }


    /**
     * Fetches the current post with its conversation, and restCallback handles the response.
     * The post id is sent as a string.
     */
    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(PostAPI.class).viewPostViewConversation(key, signature, UserProfile.user_key, String.valueOf(this.outer.parentObject.optInt("id")), "?conversation=1", this.restCallback);
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

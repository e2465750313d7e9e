package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

/**
 * Sends an unfollow request for val$user_id after the key and signature are prepared. A
 * preparation failure leaves the UI unchanged.
 */
class StatusItemViewNew$42 implements RequestCallback {

    final StatusItemViewNew this$0;
    final int val$user_id;


    StatusItemViewNew$42(StatusItemViewNew outer, int userId) {
        this.this$0 = outer;
        this.val$user_id = userId;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(UserAPI.class).unfollowUser(key, signature, UserProfile.user_key, this.val$user_id + "", new StatusItemViewNew$42$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

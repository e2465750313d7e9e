package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

/**
 * Sends an unfollow request for userId after the key and signature are prepared. A
 * preparation failure leaves the UI unchanged.
 */
class StatusItemViewNew$42 implements RequestCallback {

    final StatusItemViewNew outer;
    final int userId;


    StatusItemViewNew$42(StatusItemViewNew outer, int userId) {
        this.outer = outer;
        this.userId = userId;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(UserAPI.class).unfollowUser(key, signature, UserProfile.user_key, this.userId + "", new StatusItemViewNew$42$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

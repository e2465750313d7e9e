package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

/**
 * Once the key and signature are ready, this sends a cancel-follow request for user id. The id
 * goes out as a string, so 42 becomes "42".
 */
class StatusItemViewNew$39 implements RequestCallback {

    final StatusItemViewNew outer;
    final int id;


    StatusItemViewNew$39(StatusItemViewNew outer, int id) {
        this.outer = outer;
        this.id = id;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(UserAPI.class).cancelFollowUser(key, signature, UserProfile.user_key, this.id + "", new StatusItemViewNew$39$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

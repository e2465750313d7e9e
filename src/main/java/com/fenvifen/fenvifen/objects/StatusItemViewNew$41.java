package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONObject;

/**
 * Sends a follow request for userId once the key and signature are ready. view and
 * user let the response update the clicked button and author JSON.
 */
class StatusItemViewNew$41 implements RequestCallback {

    final StatusItemViewNew outer;
    final JSONObject user;
    final View view;
    final int userId;


    StatusItemViewNew$41(StatusItemViewNew outer, int userId, View view, JSONObject user) {
        this.outer = outer;
        this.userId = userId;
        this.view = view;
        this.user = user;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(UserAPI.class).followUser(key, signature, UserProfile.user_key, this.userId + "", new StatusItemViewNew$41$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import org.json.JSONObject;

/**
 * Sends a follow request for val$user_id once the key and signature are ready. val$view and
 * val$jsonObject let the response update the clicked button and author JSON.
 */
class StatusItemViewNew$41 implements RequestCallback {

    final StatusItemViewNew this$0;
    final JSONObject val$jsonObject;
    final View val$view;
    final int val$user_id;


    StatusItemViewNew$41(StatusItemViewNew outer, int userId, View view, JSONObject jsonObject) {
        this.this$0 = outer;
        this.val$user_id = userId;
        this.val$view = view;
        this.val$jsonObject = jsonObject;
    }


    @Override
    public void onRequestPrepared(String key, String signature) {
        (new ApiClient()).restAdapter.create(UserAPI.class).followUser(key, signature, UserProfile.user_key, this.val$user_id + "", new StatusItemViewNew$41$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String errorParameter) {
    }
}

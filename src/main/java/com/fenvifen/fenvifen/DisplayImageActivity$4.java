/*
 * Sends the delete request for the post shown in DisplayImageActivity once a timestamp and
 * signature have been prepared, and hands the reply to DisplayImageActivity$4$1. If preparation
 * fails, it only hides the progress indicator.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$4 implements RequestCallback {
    final DisplayImageActivity activity;

    DisplayImageActivity$4(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // optInt gives 0 when the status JSON has no id.
        int postId = this.activity.statusJson.optInt("id");
        ApiClient apiClient = new ApiClient();
        apiClient.restAdapter.create(PostAPI.class).deletePost(timestamp, signature, UserProfile.user_key, String.valueOf(postId), new DisplayImageActivity$4$1(this, postId));
    }

    @Override
    public final void onRequestFailed(Throwable error, String message) {
        DisplayImageActivity.hideProgress(this.activity, false);
    }
}

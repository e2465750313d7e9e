/*
 * Sends the block request for the status id held statically in DisplayImageActivity, together with
 * the activity's groupId, once a timestamp and signature are prepared. DisplayImageActivity$9$1
 * handles the reply.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$9 implements RequestCallback {
    final DisplayImageActivity activity;

    DisplayImageActivity$9(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        ApiClient apiClient = new ApiClient();
        apiClient.restAdapter.create(PostAPI.class).goBlockPost(timestamp, signature, UserProfile.user_key, String.valueOf(DisplayImageActivity.statusId), String.valueOf(this.activity.groupId), new DisplayImageActivity$9$1(this));
    }

    /**
     * Failures are ignored, so the user sees nothing when preparation fails.
     */
    @Override
    public final void onRequestFailed(Throwable error, String message) {
    }
}

/*
 * Request callback that sends an unset_sticky call for the activity's current status once a
 * timestamp and signature exist. It passes the status id on to DisplayImageActivity$13$1 so its
 * cached rows can be updated.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$13 implements RequestCallback {
    final DisplayImageActivity activity;

    DisplayImageActivity$13(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        int replyId = activity.statusJson.optInt("id");
        ApiClient apiClient = new ApiClient();
        GroupAPI groupAPI = apiClient.restAdapter.create(GroupAPI.class);
        // Unlike the set_sticky call, the status id parameter is null and the status is identified
        // by the reply id. Zero group or reply ids are sent as null.
        groupAPI.setUnsetSticky(timestamp, signature, UserProfile.user_key, "unset_sticky", null, activity.groupId != 0 ? String.valueOf(activity.groupId) : null, replyId != 0 ? String.valueOf(replyId) : null, new DisplayImageActivity$13$1(this, replyId));
    }

    @Override
    public final void onRequestFailed(Throwable t, String message) {
        // The dialog is dismissed here too, because a failed preparation never reaches the reply
        // handler.
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}

/*
 * Request callback that sends a set_sticky call for the given status once signing data is ready,
 * and hands the reply to DisplayImageActivity$11$1.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$11 implements RequestCallback {
        
    final DisplayImageActivity activity;
    private int statusId;

    DisplayImageActivity$11(DisplayImageActivity activity, int statusId) {
        this.activity = activity;
        this.statusId = statusId;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // optInt gives 0 when statusJson has no id, and a 0 is then sent as null below.
        int replyId = activity.statusJson.optInt("id");
        ApiClient apiClient = new ApiClient();
        GroupAPI groupApi = apiClient.restAdapter.create(GroupAPI.class);
        // Group id and reply id are sent as null when zero. For example, groupId 0 and id 57 send
        // a null group and reply "57". The status id is always sent as a string.
        groupApi.setUnsetSticky(timestamp, signature, UserProfile.user_key, "set_sticky", String.valueOf(statusId), activity.groupId != 0 ? String.valueOf(activity.groupId) : null, replyId != 0 ? String.valueOf(replyId) : null, new DisplayImageActivity$11$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String message) {
       
    }
}

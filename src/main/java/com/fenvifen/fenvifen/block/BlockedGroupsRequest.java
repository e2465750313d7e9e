/*
 * Bridges request signing and the group API for the blocked-groups list: given a timestamp and
 * signature, it sends them with the user key and the list's current paging number, and routes the
 * reply to BlockedGroupsCallback.
 */
package com.fenvifen.fenvifen.block;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Runs once RequestSigner supplies the timestamp and signature, and fetches one page of blocked groups.
 */
final class BlockedGroupsRequest implements RequestCallback {

    /**
     * Package-visible so the callback can reach the activity's views, lists and flags.
     */
    final BlockGroupActivity activity;

    BlockedGroupsRequest(BlockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPrepared(String timeStamp, String signature) {
        ApiClient apiClient = new ApiClient();
        GroupAPI api = apiClient.restAdapter.create(GroupAPI.class);
        api.getBlockedGroup(timeStamp, signature, UserProfile.user_key,
                String.valueOf(activity.listView.getPagingNumber()), new BlockedGroupsCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable t, String errorMessage) {

    }
}

package com.fenvifen.fenvifen.block;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Sends the unblock call once signing yields the timestamp and signature. It carries position so the
 * callback can remove the row.
 */
final class UnblockRequest implements RequestCallback {

    final BlockGroupActivity activity;
    final int position;
    private int presetId;

    UnblockRequest(BlockGroupActivity activity, int presetId, int position) {
        this.activity = activity;
        this.presetId = presetId;
        this.position = position;
    }

    @Override
    public void onRequestPrepared(String timeStamp, String signature) {

        ApiClient apiClient = new ApiClient();
        GroupAPI api = apiClient.restAdapter.create(GroupAPI.class);
        // The API identifies the group only by presetId, sent as a string. position stays on the
        // device.
        api.unblockGroup(timeStamp, signature, UserProfile.user_key, String.valueOf(presetId),
                new UnblockCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable t, String errorMessage) {

    }
}

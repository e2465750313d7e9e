/*
 * Sends the request for a group's latest timeline once the timestamp and signature are ready. It
 * passes the current user key and the group key given at construction. The reply goes to a
 * GroupTimelineResponseHandler, which reaches the fragment through this listener.
 */
package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GroupTimelineRequestListener implements RequestCallback {

    /**
     * Fragment instance.
     */
    final TimelineFragment fragment;

    /**
     * Group key.
     */
    private String groupKey;

    /**
     * Constructor
     *
     * @param fragment to bind.
     */
    GroupTimelineRequestListener(TimelineFragment fragment, String groupKey) {
        this.fragment = fragment;
        this.groupKey = groupKey;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // A user key that is empty is sent as "0", so the parameter is never blank.
        final String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
        new ApiClient()
                .restAdapter
                .create(TimelineAPI.class)
                .getGroupTimelineLatest(timestamp, signature, userKey, groupKey, null, null, new GroupTimelineResponseHandler(this));
    }

    /**
     * A failure to prepare the request has no effect here.
     */
    @Override
    public final void onRequestFailed(Throwable throwable, String message) {
    }
}

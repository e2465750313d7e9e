/*
 * Issues the pull-to-refresh request once the timestamp and signature are ready, using the
 * fragment's filter value and a NotificationRefreshCallback.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NotificationRefreshRequest implements RequestCallback {
    final ActivitiesFragment fragment;

    NotificationRefreshRequest(ActivitiesFragment activitiesFragment) {
        fragment = activitiesFragment;
    }

    public final void onRequestPrepared(String timestamp, String signature) {
        // Only a negative offset is sent, as the second paging argument: an offset of -3 sends
        // "-3", while 0 or above sends null.
        new ApiClient().restAdapter.create(UserAPI.class).getNotificationList(timestamp, signature, UserProfile.user_key, fragment.filterParam, null, ActivitiesFragment.getOffset(fragment) < 0 ? String.valueOf(ActivitiesFragment.getOffset(fragment)) : null, new NotificationRefreshCallback(this));
    }

    public final void onRequestFailed(Throwable throwable, String message) {
    }
}

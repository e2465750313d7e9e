package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NotificationListRequest implements RequestCallback {
    final ActivitiesFragment fragment;
    private String keyword;
    final boolean scrollToTop;

    NotificationListRequest(ActivitiesFragment activitiesFragment, String filter, boolean scrollToTop) {
        fragment = activitiesFragment;
        keyword = filter;
        this.scrollToTop = scrollToTop;
    }

    /**
     * Runs once the timestamp and signature are ready and fetches the first page for the keyword, with
     * both paging arguments null.
     */
    public final void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).getNotificationList(timestamp, signature, UserProfile.user_key, keyword, null, null, new NotificationListCallback(this));
    }

    public final void onRequestFailed(Throwable throwable, String message) {
    }
}

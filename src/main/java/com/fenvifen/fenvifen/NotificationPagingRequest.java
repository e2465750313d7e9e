package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class NotificationPagingRequest implements RequestCallback {
    final ActivitiesFragment fragment;
    private String keyword;

    NotificationPagingRequest(ActivitiesFragment activitiesFragment, String filter) {
        fragment = activitiesFragment;
        keyword = filter;
    }

    /**
     * The fragment's nextId is sent as the paging argument only when positive; zero or less sends
     * null, as for the first page.
     */
    public final void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).getNotificationList(timestamp, signature, UserProfile.user_key, keyword, fragment.nextId > 0 ? String.valueOf(fragment.nextId) : null, null, new NotificationPagingCallback(this));
    }

    public final void onRequestFailed(Throwable throwable, String message) {
    }
}

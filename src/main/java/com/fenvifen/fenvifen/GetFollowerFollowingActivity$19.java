/*
 * Sends the follower or following request once a signed timestamp is ready: a non-blank query goes
 * to the search endpoint, otherwise the plain list endpoint is called, both for the list view's
 * current page and each with its own callback. A failed signing step shows the error state only on
 * the first page.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Builds the follower or following request once the timestamp and signature are ready.
 */
final class GetFollowerFollowingActivity$19 implements RequestCallback {
    final RequestSigner listener;
    final GetFollowerFollowingActivity activity;
    private String query;
    private String type;

    GetFollowerFollowingActivity$19(GetFollowerFollowingActivity activity, String query, String type, RequestSigner requestSigner) {
        this.activity = activity;
        this.query = query;
        this.type = type;
        this.listener = requestSigner;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // An empty user_key is sent as "0".
        String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
        UserAPI userApi = new ApiClient().restAdapter.create(UserAPI.class);
        // A query made only of spaces counts as blank; a query containing "@" loses its first
        // character, so "@sam" is searched as "sam".
        if (this.query.trim().length() > 0) {
            userApi.searchFollowingFollower(timestamp, signature, userKey, "search_follower", this.type, this.query.contains("@") ? this.query.substring(1) : this.query, String.valueOf(this.activity.listView.getPagingNumber()), new GetFollowerFollowingActivity$19$1(this, true));
        } else {
            userApi.getFollowers(timestamp, signature, userKey, this.type, String.valueOf(this.activity.listView.getPagingNumber()), new GetFollowerFollowingActivity$19$2(this, false));
        }
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String errorBody) {
        if (this.activity.listView.getPagingNumber() == 1) {
            this.activity.stateView.showError();
        }
        // ownGroupsLoaded is set on every failure, whatever the page.
        GetFollowerFollowingActivity.ownGroupsLoaded = true;
    }
}

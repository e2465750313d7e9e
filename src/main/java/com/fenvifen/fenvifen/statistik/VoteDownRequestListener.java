/*
 * Receives the signed OAuth token and signature, then asks UserAPI.showWhoVote for the "down"
 * voters of the status at the fragment's current page, sending the reply to
 * VoteDownResponseCallback.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

final class VoteDownRequestListener implements RequestCallback {

    final VoteDownFragment fragment;

    private int statusId;

    VoteDownRequestListener(VoteDownFragment voteDownFragment, int statusId) {
        fragment = voteDownFragment;
        this.statusId = statusId;
    }

    @Override
    public void onRequestPrepared(final String oauth_token, final String oauth_signature) {
        ApiClient client = new ApiClient();

        UserAPI api = client.restAdapter.create(UserAPI.class);

        // page is read at call time, so it reflects increments made by earlier replies.
        api.showWhoVote(oauth_token, oauth_signature, UserProfile.user_key, "down",
                String.valueOf(statusId), fragment.page, new VoteDownResponseCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        // When signing fails the spinner stops; the empty view is shown only for an empty adapter
        // and only if the home timeline instance exists, using its mode.
        fragment.swipeRefresh.setRefreshing(false);

        if (fragment.adapter.getCount() == 0) {
            if (HomeTimelineActivity.getInstance() != null) {
                AppUtils.showEmptyView(fragment.getActivity(), fragment.rootView, HomeTimelineActivity.getInstance().mode);
            }
        }
    }
}

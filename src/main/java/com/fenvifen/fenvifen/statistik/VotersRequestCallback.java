/*
 * Connects the signing step to the API call for one voters load and keeps the fragment for the
 * response callback it creates. When signing fails, it stops the spinner and may show the empty
 * view in the home activity's mode.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Receives the timestamp and signature from RequestSigner and sends the voters request.
 */
final class VotersRequestCallback implements RequestCallback {

    /**
     * Read by VotersResponseCallback to update the fragment.
     */
    final VoteStatisticFragment fragment;

    @Override
    public void onRequestFailed(Throwable throwable, String message) {
        fragment.swipeRefresh.setRefreshing(false);

        if (fragment.adapter.getCount() == 0) {
            AppUtils.showEmptyView(fragment.getActivity(), fragment.rootView, HomeTimelineActivity.getInstance().mode);
        }
    }

    /**
     * Holds the value loadVotes passed in; it is sent as a string argument, while the fragment's
     * own page counter is sent separately.
     */
    private int page;

    VotersRequestCallback(VoteStatisticFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onRequestPrepared(String timeStamp, String signature) {
        ApiClient client = new ApiClient();
        UserAPI api = client.restAdapter.create(UserAPI.class);
        // Builds a new ApiClient and UserAPI for each request, with the vote direction fixed to
        // "up".
        api.showWhoVote(timeStamp, signature, UserProfile.user_key, "up", String.valueOf(page), fragment.page, new VotersResponseCallback(this));

    }
}

/*
 * Sends a timeline request to the fragment's endPoint once the timestamp and signature are ready,
 * and handles failures in preparing it. A load-more request fills only the bottom parameter, from
 * bottomId, and a refresh fills only the top parameter, from lastStatusId. The reply goes to a
 * TimelineResponseHandler, which reaches the fragment and loadMore through this object.
 */
package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Headquarter for timeline request
 */
final class TimelineRequestListener implements RequestCallback {

    /**
     * Fragment instance.
     */
    final TimelineFragment fragment;

    /**
     * Indicates request is load more
     */
    final boolean loadMore;

    /**
     * Constructor
     *
     * @param fragment  fragment.
     * @param loadMore  whether to load more.
     */
    TimelineRequestListener(TimelineFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        String top = null;
        String bottom = null;

        if (loadMore) {
            bottom = String.valueOf(fragment.bottomId);
        } else {
            top = String.valueOf(fragment.lastStatusId);
        }

        // This is true only for a refresh with lastStatusId above 0. For example, a refresh at
        // lastStatusId 57 gives true, while lastStatusId 0 or any load-more gives false.
        // TimelineResultCallback.onNoContent reads it as its handler's loadMore.
        boolean requesting = top != null && fragment.lastStatusId > 0;

        new ApiClient()
                .restAdapter
                .create(TimelineAPI.class)
                .getTimeline(
                        fragment.endPoint,
                        timestamp,
                        signature,
                        UserProfile.user_key,
                        bottom,
                        top,
                        new TimelineResponseHandler(this, requesting)
                );
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String message) {
        // With nothing loaded, the error view replaces the list. Otherwise, only a refresh made
        // without network shows a toast, and a failed load-more stays silent.
        fragment.swipeLayout.setRefreshing(false);
        if (fragment.statusItems.length() == 0) {
            fragment.loadingHelper.showError();
        } else {
            if (!loadMore && !AppUtils.isNetworkConnected(fragment.getActivity())) {
                Toaster.showToast(fragment.getActivity(), fragment.getString(R.string.network_connection_problem));
            }
        }

        // refreshing is reset whichever branch ran.
        fragment.refreshing = false;
    }
}

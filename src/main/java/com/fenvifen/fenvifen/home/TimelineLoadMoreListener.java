/*
 * Handles the list's load-more event on a timeline tab, reaching the fragment through its
 * LoadMoreBinder. Nothing happens when no statuses are loaded. With a network connection, it stops
 * the refresh spinner and requests the next page. Without one, it shows a toast, reloads stored
 * statuses in load-more form, and finishes the list's load-more state.
 */
package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

/**
 * onLoadmore listener on timeline
 */
final class TimelineLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    /**
     * Parent binder
     */
    private LoadMoreBinder parent;

    /**
     * Constructor
     *
     * @param parent of binder to mutate.
     */
    TimelineLoadMoreListener(LoadMoreBinder parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoadMore() {

        // With no statuses loaded there is nothing to page past.
        if (parent.fragment.statusItems.length() == 0) {
            return;
        }

        if (AppUtils.isNetworkConnected(parent.fragment.getActivity())) {
            // Subsequent request after pull to load completes
            parent.fragment.swipeLayout.setRefreshing(false);
            // Cleared so the coming page does not trigger the jump back to the first row in
            // TimelineResultCallback.onOk.
            parent.fragment.pullRefresh = false;
            parent.fragment.requestTimeline(true);
            AppUtils.noopAlt();
        } else {
            if (parent.fragment.getActivity() != null) {
                Toaster.showToast(parent.fragment.getActivity(), parent.fragment.getString(R.string.network_connection_problem));
            }

            parent.fragment.loadStatusesFromDb(true, true);
            // No reply will complete this load-more, so the list's loading state is ended here.
            parent.fragment.listView.onLoadMoreComplete();
        }
    }

}

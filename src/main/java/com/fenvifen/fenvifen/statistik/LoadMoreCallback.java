/*
 * Handles the voters list's request for more rows by reaching the fragment through the
 * ScrollCallback that created it. It either starts the next voters request or, when offline, shows
 * a toast and ends the load-more state.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class LoadMoreCallback implements LoadMoreListView.OnLoadMoreListener {

    private ScrollCallback owner;

    LoadMoreCallback(ScrollCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {

        if (owner.fragment.adapter.getCount() == 0) {
            return;
        }

        if (AppUtils.isNetworkConnected(owner.fragment.getActivity())) {
            // Stops the pull-to-refresh spinner so only the list's load-more footer shows
            // progress.
            owner.fragment.swipeRefresh.setRefreshing(false);

            owner.fragment.loadVotes(owner.fragment.statusId);
        } else {
            Toaster.showToast(owner.fragment.getActivity(), owner.fragment.getString(R.string.network_connection_problem));
            // Ends the load-more state so the list can ask again later.
            owner.fragment.listView.onLoadMoreComplete();
        }
    }
}

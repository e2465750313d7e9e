/*
 * Fetches the next vote-down page when the list asks for more, reaching the fragment through the
 * scroll listener that created it.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.objects.LoadMoreListView.OnLoadMoreListener;

final class VoteDownLoadMoreListener implements OnLoadMoreListener {

    private VoteDownScrollListener scrollListener;

    VoteDownLoadMoreListener(VoteDownScrollListener voteDownScrollListener) {
        scrollListener = voteDownScrollListener;
    }

    @Override
    public void onLoadMore() {
        if (scrollListener.fragment.adapter.getCount() == 0) return;

        if (AppUtils.isNetworkConnected(scrollListener.fragment.getActivity())) {
            // The pull spinner is cleared because this fetch is not a pull refresh.
            scrollListener.fragment.swipeRefresh.setRefreshing(false);
            scrollListener.fragment.loadVotes(scrollListener.fragment.statusId);
        } else {
            // Offline, it shows a toast and ends the list's load-more state instead of requesting.
            Toaster.showToast(scrollListener.fragment.getActivity(), scrollListener.fragment.getString(R.string.network_connection_problem));
            scrollListener.fragment.listView.onLoadMoreComplete();
        }
    }
}

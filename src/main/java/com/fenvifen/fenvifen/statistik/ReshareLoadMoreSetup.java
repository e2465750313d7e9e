/*
 * Installs a load-more handler on VoteUpFragment2's list each time scrolling ends. The handler
 * fetches the next page through fragment.loadVotes when the device is online and otherwise shows a
 * connection toast. It reads the fragment's fields when it runs, so they must be set before
 * scrolling starts.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.customviews.OnScrollEndListener;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class ReshareLoadMoreSetup implements OnScrollEndListener {
    final VoteUpFragment2 fragment;

    ReshareLoadMoreSetup(VoteUpFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd() {
        fragment.listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (fragment.adapter.getCount() == 0) {
                    return;
                }
                if (AppUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.loadVotes(fragment.statusId);
                    return;
                }
                Toaster.showToast(fragment.getActivity(), fragment.getString(R.string.network_connection_problem));
                // No request is sent on this path, so the load-more state is ended here instead of
                // by a response callback.
                fragment.listView.onLoadMoreComplete();
            }
        });
    }
}

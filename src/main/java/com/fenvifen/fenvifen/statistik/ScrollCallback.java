/*
 * When the quick-return scroll listener reports the end of the list, installs a fresh
 * LoadMoreCallback on the fragment's list.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.customviews.OnScrollEndListener;

final class ScrollCallback implements OnScrollEndListener {

    /**
     * Read by LoadMoreCallback to reach the list, adapter and loader.
     */
    final VoteStatisticFragment fragment;

    ScrollCallback(VoteStatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd() {
        fragment.listView.setOnLoadMoreListener(new LoadMoreCallback(this));
    }
}

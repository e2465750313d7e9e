/*
 * Called when the list is scrolled to its end; each call installs a fresh VoteDownLoadMoreListener
 * bound to the same fragment.
 */
package com.fenvifen.fenvifen.statistik;

import com.fenvifen.fenvifen.customviews.OnScrollEndListener;

final class VoteDownScrollListener implements OnScrollEndListener {

    final VoteDownFragment fragment;

    VoteDownScrollListener(VoteDownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd() {
        fragment.listView.setOnLoadMoreListener(new VoteDownLoadMoreListener(this));
    }
}

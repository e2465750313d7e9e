/*
 * Load-more listener for the list view; reaching the end calls loadFollowList(false) to fetch the
 * next page without a refresh.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.objects.LoadMoreListView$OnLoadMoreListener;

final class GetFollowerFollowingActivity$18 implements LoadMoreListView$OnLoadMoreListener {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$18(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadFollowList(false);
    }
}

/*
 * When the list asks for more rows, flags isLoadingMore so that a 204 reply ends paging without
 * the empty-data message, then fetches.
 */
package com.fenvifen.fenvifen.block;

import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class LoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private BlockGroupActivity activity;

    LoadMoreListener(BlockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.isLoadingMore = true;
        activity.fetchGroups();
    }
}

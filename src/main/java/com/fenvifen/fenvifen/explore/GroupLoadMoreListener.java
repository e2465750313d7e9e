/*
 * Requests the next all-groups page when the list reaches its end; GroupListCallback raises the
 * paging number after each status-200 reply.
 */
package com.fenvifen.fenvifen.explore;

import com.fenvifen.fenvifen.objects.LoadMoreListView.OnLoadMoreListener;

final class GroupLoadMoreListener implements OnLoadMoreListener {
    private AllGroupsFragment fragment;

    GroupLoadMoreListener(AllGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.loadGroups(this.fragment.listView.getPagingNumber());
    }
}

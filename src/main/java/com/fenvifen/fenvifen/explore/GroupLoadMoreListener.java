package com.fenvifen.fenvifen.explore;

import com.fenvifen.fenvifen.objects.LoadMoreListView.OnLoadMoreListener;

/**
 * On reaching the end of the list, requests the page number the list view holds now.
 */
final class GroupLoadMoreListener implements OnLoadMoreListener {
    private AllGroupsFragment fragment;

    GroupLoadMoreListener(AllGroupsFragment b_) {
        this.fragment = b_;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.loadGroups(this.fragment.listView.getPagingNumber());
    }
}

/*
 * Passes the list's load-more event on to the fragment's page fetch, sending the fragment's
 * current filter value each time.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class LoadMoreHandler implements LoadMoreListView.OnLoadMoreListener {
    private ActivitiesFragment fragment;

    LoadMoreHandler(ActivitiesFragment activitiesFragment) {
        fragment = activitiesFragment;
    }

    public final void onLoadMore() {
        ActivitiesFragment.fetchPage(fragment, fragment.filterParam);
    }
}

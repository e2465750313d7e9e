package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.customviews.OnScrollEndListener;

/**
 * Binder on load more group
 */
final class GroupLoadMoreBinder implements OnScrollEndListener {

    /**
     * Fragment instance.
     */
    final TimelineFragment fragment;

    /**
     * Constructor
     *
     * @param fragment instance.
     */
    GroupLoadMoreBinder(TimelineFragment fragment) {
        // Keep the fragment so the list view can be reached when scrolling ends.
        this.fragment = fragment;
    }

    @Override
    public final void onScrollEnd() {
        // A new listener is installed on every scroll end and replaces the previous one.
        fragment.listView.setOnLoadMoreListener(new GroupLoadMoreListener(this));
    }
}

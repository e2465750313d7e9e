/*
 * Handles pull-to-refresh on the group timeline by wiping the timeline, room and paging state,
 * then reloading the profile.
 */
package com.fenvifen.fenvifen.group;

import android.support.v4.widget.SwipeRefreshLayout;

final class TimelineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private GroupProfileActivity activity;

    TimelineRefreshListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // If the layout already reports refreshing, the spinner is simply stopped instead.
        if (!activity.mainLayout.swipeRefresh.isRefreshing()) {
            // An empty adapter triggers no reload, and the spinner is left as the layout set it.
            if (activity.timelineAdapter.getItems().size() > 0) {
                activity.maxId = "0";
                // Room and paging markers are reset before loadProfile(false) fetches everything
                // again.
                activity.roomId = "-1";
                activity.timelineAdapter.getItems().clear();
                activity.timelineJson.clear();
                activity.rooms.clear();
                activity.roomAdapter.clear();

                // The header is reset only when the adapter has one.
                if (activity.timelineAdapter.headerView != null) {
                    activity.timelineAdapter.headerView.reset();
                }

                activity.timelineAdapter.setLoadMoreEnabled(true);
                activity.timelineAdapter.notifyDataSetChanged();
                activity.roomAdapter.notifyDataSetChanged();
                activity.loadProfile(false);
            }
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}

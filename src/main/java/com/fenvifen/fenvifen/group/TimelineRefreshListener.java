package com.fenvifen.fenvifen.group;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh clears paging, room selection, timeline and room lists, then reloads the whole
 * group.
 */
final class TimelineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private GroupProfileActivity activity;

    TimelineRefreshListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // While a load is running, this only stops the spinner and starts no second request.
        if (!activity.isLoading) {
            // On an empty adapter nothing happens, and the spinner is left running.
            if (activity.adapter.getItems().size() > 0) {
                // "0" restarts paging. "-1" differs from any real room id, so the next spinner
                // pick reloads.
                activity.lastCursorId = "0";
                activity.selectedRoomId = "-1";
                activity.adapter.getItems().clear();
                activity.timelineItems.clear();
                activity.roomItems.clear();
                activity.roomAdapter.clearItems();

                // The header containers exist only after the header has been bound.
                if (activity.adapter.headerHolder != null && activity.adapter.headerHolder.header != null && activity.adapter.headerHolder.header.primaryContainer != null) {
                    activity.adapter.headerHolder.header.primaryContainer.removeAllViews();
                    activity.adapter.headerHolder.header.secondaryContainer.removeAllViews();
                }

                activity.adapter.reset();
                activity.adapter.notifyDataSetChanged();
                activity.roomAdapter.notifyDataSetChanged();
                activity.loadGroup(false);
            }
        } else {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}

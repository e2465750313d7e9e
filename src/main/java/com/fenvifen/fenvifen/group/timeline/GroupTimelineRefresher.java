/*
 * A Runnable that triggers onRefresh on the activity reached through the adapter's `activity`
 * field.
 */
package com.fenvifen.fenvifen.group.timeline;

final class GroupTimelineRefresher implements Runnable {
	private GroupTimelineAdapter adapter;
	GroupTimelineRefresher(GroupTimelineAdapter adapter, GroupTimelinePagerActivity activity) {
		super();
		
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.adapter.activity.onRefresh();
	}
}

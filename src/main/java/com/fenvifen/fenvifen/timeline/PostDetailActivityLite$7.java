/*
 * Runnable that starts a full refresh: it shows the loading state, turns pull-to-refresh on with
 * its spinner running, then calls refreshData.
 */
package com.fenvifen.fenvifen.timeline;

final class PostDetailActivityLite$7 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$7(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.stateView.showLoading();
        this.activity.refreshLayout.setEnabled(true);
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.refreshData();
    }
}

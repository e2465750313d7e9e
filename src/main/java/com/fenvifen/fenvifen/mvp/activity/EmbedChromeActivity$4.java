/*
 * Posted with a delay from onCreate to show the refresh spinner while the first page loads.
 */
package com.fenvifen.fenvifen.mvp.activity;

final class EmbedChromeActivity$4 implements Runnable {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$4(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.refreshLayout.setRefreshing(true);
    }
}

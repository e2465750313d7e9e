package com.fenvifen.fenvifen.sync;

import java.util.concurrent.Callable;

/**
 * Continues the followed-groups chain: running it requests the page after the one it holds.
 */
final class GroupPageLoadTask implements Callable {
    private final String username;
    private final int page;
    private final boolean postStatistic;

    GroupPageLoadTask(String username, int page, boolean postStatistic) {
        this.username = username;
        this.page = page;
        this.postStatistic = postStatistic;
    }

    @Override
    public final Object call() {
        StreamSyncAdapter.syncGroups(this.username, this.page + 1, this.postStatistic);
        return true;
    }
}

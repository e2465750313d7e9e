/*
 * Runs syncFavoritedStreams for the page after the given one, so each handled page of favorited
 * streams requests the next.
 */
package com.fenvifen.fenvifen.sync;

import java.util.concurrent.Callable;

final class StreamPageLoadTask implements Callable {
    private final int page;

    StreamPageLoadTask(int page) {
        this.page = page;
    }

    @Override
    public final Object call() {
        StreamSyncAdapter.syncFavoritedStreams(this.page + 1);
        return true;
    }
}

/*
 * Captures three counts at construction; call() writes them through AppUtils.setPrefString with
 * the activity as context and always returns true.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.concurrent.Callable;

/**
 * Stores the server counts as the "statisticSGF" preference, in the "stream-groups-following"
 * form that HomeKomunitas compares on its next start.
 */
final class StatisticSyncCallable implements Callable<Boolean> {
    private final HomeKomunitas activity;
    private final int stream;
    private final int groups;
    private final int following;

    StatisticSyncCallable(HomeKomunitas activity, int stream, int groups, int following) {
        this.activity = activity;
        this.stream = stream;
        this.groups = groups;
        this.following = following;
    }

    @Override
    public final Boolean call() {
        // Counts 12, 3 and 45 are stored as "12-3-45"; a negative count brings its own minus sign,
        // as in "5--1-2".
        AppUtils.setPrefString(activity, "statisticSGF", stream + "-" + groups + "-" + following);
        return true;
    }
}

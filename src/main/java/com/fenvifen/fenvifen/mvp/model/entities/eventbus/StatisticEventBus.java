/*
 * Immutable holder for one sync string, given at construction and read through getSync.
 */
package com.fenvifen.fenvifen.mvp.model.entities.eventbus;

public class StatisticEventBus {

    private String sync;

    public StatisticEventBus(String sync) {
        this.sync = sync;
    }

    public String getSync() {
        return sync;
    }
}

package com.fenvifen.fenvifen.helpers;

/**
 * The analytics targets for which a tracker can be created.
 */
public enum AnalyticsTarget {
    /**
     * Each value needs a case in AnalyticsTrackers.getTracker, or it throws.
     */
    APP
}

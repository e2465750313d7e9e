/*
 * Lazily builds and caches one Google Analytics tracker per AnalyticsTarget inside a process-wide
 * instance. initialize must run once, before getInstance, and getTracker then creates a target's
 * tracker on its first request and returns the cached one afterwards. Every method that touches
 * shared state is synchronized, so concurrent first requests for a target still create only one
 * tracker.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenvifen.fenvifen.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding one Google Analytics tracker per analytics target,
 * created lazily on first request.
 */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers instance;
    /**
     * Filled only by getTracker; holds at most one tracker per enum value.
     */
    private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<AnalyticsTarget, Tracker>();
    private final Context appContext;

    /**
     * Must run exactly once before getInstance. A second call throws IllegalStateException.
     */
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private AnalyticsTrackers(Context context) {
        // Keeps the application context, not the one passed in, so this long-lived instance holds
        // no reference to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(AnalyticsTarget target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                default:
                    // Reached only if AnalyticsTarget gains a value with no case here.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            trackers.put(target, tracker);
        }

        return trackers.get(target);
    }
}

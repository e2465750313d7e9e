// Stand-in for Google Analytics (not usable here): takes calls and keeps nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/** Hands out trackers; nothing is sent anywhere. */
public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** The tracker's settings resource is not read: the stand-in tracker sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /**
     * Does nothing here, while the library sends the hits it has queued.
     */
    public void dispatchLocalHits() {
    }
}

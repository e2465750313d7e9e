// Stand-in for Google Analytics' tracker (not usable here): takes hits and keeps nothing.
package com.google.android.gms.analytics;

import java.util.Map;

/** Takes screen names and hits and drops them. */
public final class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}

// Stand-in for Twitter Kit's Twitter (not usable here): takes the kit's setup.
package com.twitter.sdk.android.core;

/** Starts the kit; the stand-in needs none of the configuration, so nothing is kept. */
public final class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
    }
}

// Stand-in for Twitter Kit's TwitterAuthConfig (not usable here).
package com.twitter.sdk.android.core;

/** The app's Twitter keys (not needed by the stand-in) and the sign-in screen's request code. */
public final class TwitterAuthConfig {
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}

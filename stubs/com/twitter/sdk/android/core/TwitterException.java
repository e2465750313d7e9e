// Stand-in for Twitter Kit's TwitterException (not usable here).
package com.twitter.sdk.android.core;

/** A Twitter operation failed. */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}

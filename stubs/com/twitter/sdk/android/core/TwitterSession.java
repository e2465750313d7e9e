// Stand-in for Twitter Kit's TwitterSession (not usable here): a session a run supplies.
package com.twitter.sdk.android.core;

/** A signed-in Twitter user: token and id (the screen name is not kept). */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    /**
     * Twitter Kit keeps userName for getUserName; dropped here.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}

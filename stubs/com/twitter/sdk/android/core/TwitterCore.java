// Stand-in for Twitter Kit's TwitterCore (not usable here): holds the account a run supplies.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/**
 * The kit's core: sessions and API clients. The account a sign-in returns, and the user its API
 * reports, are the ones a run set with {@link #setAccount}.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private static TwitterSession accountSession;
    private static User accountUser;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    /**
     * Always answers here; Twitter Kit throws IllegalStateException unless Twitter.initialize ran
     * first.
     */
    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account the next sign-in returns (null: the sign-in fails). */
    public static synchronized void setAccount(TwitterSession session, User user) {
        accountSession = session;
        accountUser = user;
    }

    /** Stand-in only: the session set with {@link #setAccount}. */
    public static synchronized TwitterSession accountSession() {
        return accountSession;
    }

    static synchronized User userOf(TwitterSession session) {
        return session != null && session == accountSession ? accountUser : null;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}

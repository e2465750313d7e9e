// Stand-in for Twitter Kit's TwitterApiClient (not usable here).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

/** The REST API as seen by one session. */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        // Answered from setAccount's user, not Twitter's API.
        return new AccountService(TwitterCore.userOf(session));
    }
}

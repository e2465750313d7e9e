// Stand-in for the Facebook SDK's LoginResult (not usable here).
package com.facebook.login;

import com.facebook.AccessToken;

/** The token a login produced. */
public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

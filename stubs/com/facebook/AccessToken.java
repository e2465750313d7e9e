// Stand-in for the Facebook SDK's AccessToken (not usable here): a token a run supplies.
package com.facebook;

import org.json.JSONObject;

/**
 * A Facebook access token. The stand-in's token also carries the user's Graph profile (the
 * "me" object), which {@link GraphRequest#newMeRequest} answers with.
 */
public final class AccessToken {
    private final String token;
    private final String userId;
    final JSONObject profile;

    /** Stand-in only: a token for userId whose Graph "me" object is profile. */
    public AccessToken(String token, String userId, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    /** The stand-in keeps no session between logins, so there is nothing to set or clear. */
    public static void setCurrentAccessToken(AccessToken token) {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

// Stand-in for Firebase Auth's Facebook provider (not usable here).
package com.google.firebase.auth;

/** Turns a Facebook access token into a credential. */
public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    /**
     * The token is ignored.
     */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}

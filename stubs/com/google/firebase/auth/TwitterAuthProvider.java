// Stand-in for Firebase Auth's Twitter provider (not usable here).
package com.google.firebase.auth;

/** Turns a Twitter token and secret into a credential. */
public final class TwitterAuthProvider {
    private TwitterAuthProvider() {
    }

    /**
     * Token and secret are ignored.
     */
    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com");
    }
}

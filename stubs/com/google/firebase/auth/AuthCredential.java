// Stand-in for Firebase Auth's credential (not usable here).
package com.google.firebase.auth;

/** A provider sign-in (Facebook or Twitter) to exchange for a Firebase user. */
public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}

// Stand-in for Firebase Instance ID's result (not usable here).
package com.google.firebase.iid;

/** The install's push token. */
public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

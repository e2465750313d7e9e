// Stand-in for Twitter Kit's SessionManager (not usable here).
package com.twitter.sdk.android.core;

/** Keeps the active session. */
public class SessionManager<T> {
    /**
     * Memory only; Twitter Kit persists it.
     */
    private T activeSession;

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}

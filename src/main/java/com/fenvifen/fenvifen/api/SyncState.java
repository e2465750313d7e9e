/*
 * Integer constants 1 to 3 for RequestSigner.state; the protected constructor keeps the class from
 * being used for anything but its constants.
 */
package com.fenvifen.fenvifen.api;

public final class SyncState {
    protected SyncState() { }

    public static final int IDLE = 1;
    public static final int RUNNING = 2;
    public static final int DONE = 3;

    private static final int[] VALUES = {
            IDLE, RUNNING, DONE
    };
}

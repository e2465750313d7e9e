/*
 * Holds two int constants, FIRST as 1 and SECOND as 2.
 */
package com.fenvifen.fenvifen.broadcast_receiver;

public @interface ReceiverStatus {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
}

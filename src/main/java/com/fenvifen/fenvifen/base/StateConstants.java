/*
 * Holds three public int constants, 1 to 3, also gathered in a private array.
 */
package com.fenvifen.fenvifen.base;

public final class StateConstants {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    private static final int[] VALUES = { FIRST, SECOND, THIRD };

    protected StateConstants() {

    }
}

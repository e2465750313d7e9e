/*
 * Holds the int codes TOP 1, BOTTOM 2 and MIDDLE 3 that callers pass as scroll targets, and
 * positionValues lists them in that order.
 */
package com.fenvifen.fenvifen.timeline;

// Int constants standing in for an enum
final class ScrollTarget {

    public static final int BOTTOM = 2;
    public static final int MIDDLE = 3;
    public static final int TOP = 1;
    private static final int[] positionValues;

    static {
        positionValues = new int[]{TOP, BOTTOM, MIDDLE};
    }

    protected ScrollTarget() {
    }
}

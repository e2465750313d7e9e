/*
 * Holds int mode constants used as plain values; the private constructor keeps the class from
 * being instantiated.
 */
package com.fenvifen.fenvifen.customviews;

/**
 * Modes of QuickReturnBuilder, QuickReturnOffsetBuilder and NestedScrollQuickReturnBuilder:
 * 1 moves the header views, 2 the footer view, 3 both.
 */
public final class ScrollConfig {

    /** Header and secondary views only. */
    public static final int ALWAYS = 1;

    /**
     * FOOTER and defaultConfig are both 2, and HEADER_AND_FOOTER, HEADER_FOOTER, QUICK_RETURN and
     * DEFAULT are all 3, so code that compares a mode by value cannot tell these names apart.
     */
    public static final int FOOTER = 2;

    public static final int defaultConfig = 2;

    public static final int HEADER_AND_FOOTER = 3;

    public static final int HEADER_FOOTER = 3;

    public static final int QUICK_RETURN = 3;

    /**
     * Both: its callers set a header only, a footer only, or both, and mode 3 moves just the
     * views that are set (an unset header or footer keeps translation 0).
     */
    public static final int DEFAULT = 3;

    private ScrollConfig() {
    }
}

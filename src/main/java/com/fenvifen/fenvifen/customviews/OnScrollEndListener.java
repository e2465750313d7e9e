package com.fenvifen.fenvifen.customviews;

/**
 * Called when a list is scrolled near or to its end.
 */
public interface OnScrollEndListener {
    /**
     * May be called on several consecutive scroll events near the end, so implementations must
     * tolerate repeats.
     */
    void onScrollEnd();
}

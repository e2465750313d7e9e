package com.fenvifen.fenvifen.customviews;

/**
 * Receives the first visible item position on each scroll.
 */
public interface OnScrollPositionListener {

    /**
     * scrollOffset is the first visible item position, not a pixel offset.
     */
    void onScrollOffsetChanged(int scrollOffset);
}

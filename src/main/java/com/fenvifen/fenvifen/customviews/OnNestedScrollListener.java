/*
 * Receives the new and previous scroll Y of a NestedScrollView on each change.
 */
package com.fenvifen.fenvifen.customviews;

import android.support.v4.widget.NestedScrollView;

/**
 * Nested scroll listener.
 */
public interface OnNestedScrollListener {
    void onNestedScrollChanged(NestedScrollView v, int scrollY, int oldScrollY);
}

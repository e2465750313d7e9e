/*
 * Receives a single scroll offset, as used by QuickReturnOffsetListener.
 */
package com.fenvifen.fenvifen.customviews;

public interface OnOffsetChangedListener {
    void onOffsetChanged(int offset);
}

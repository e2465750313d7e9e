/*
 * Mutable height and flags shared with ResizeAnimation; currentHeight starts at -1.
 */
package com.fenvifen.fenvifen.helpers;

/** Holds Resize state */
final class ResizeState {
    int height, currentHeight;
    boolean isAnimating, isOpen;

    ResizeState() {
        isOpen = false;
        isAnimating = false;
        currentHeight = -1;
    }
}

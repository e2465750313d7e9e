/*
 * Gives a FloatingActionButton a CoordinatorLayout behaviour that hides it while the user scrolls
 * content forward and shows it again when they scroll back, reacting only to vertical nested
 * scrolls.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingFabBehavior extends FloatingActionButton.Behavior {
    /**
     * The (Context, AttributeSet) constructor is the form CoordinatorLayout uses when the
     * behaviour is named in a layout attribute.
     */
    public ScrollingFabBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive `dyConsumed` means the scrolling child moved toward its end, which hides the
        // button. A negative value shows it again, but only when the button is GONE, so repeated
        // scroll events don't restart the animations.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide();
        } else if (dyConsumed < 0 && child.getVisibility() == View.GONE) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Returning true only for the vertical axis means `onNestedScroll` is never called for
        // horizontal scrolls.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}

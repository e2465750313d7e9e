/*
 * A CoordinatorLayout behavior that slides its FrameLayout child in step with an AppBarLayout:
 * whenever the app bar moves, the child is animated along Y in proportion to the bar's position.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FenvifenBottomTabMenuBehavior extends CoordinatorLayout.Behavior {
    /**
     * Divisor that turns the app bar's Y into a ratio; at Y = -50 the ratio is -1, so the child
     * moves down by its full height plus bottom margin, and at Y = -25 by half of that.
     */
    private int scrollRange = 50;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast means attaching this behavior to a view other than a FrameLayout throws
        // ClassCastException; any AppBarLayout sibling counts as a dependency.
        return super.layoutDependsOn(parent, (FrameLayout) child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        FrameLayout myChild = (FrameLayout) child;
        boolean ret = super.onDependentViewChanged(parent, myChild, dependency);
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) myChild.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            int distanceToScroll = myChild.getHeight() + fabBottomMargin;
            float ratio = dependency.getY() / scrollRange;
            myChild.animate()
                    .translationY(-distanceToScroll * ratio);
        }
        return ret;
    }

    /**
     * The (Context, AttributeSet) constructor lets the behavior be named from a layout attribute.
     */
    public FenvifenBottomTabMenuBehavior(Context context, AttributeSet attrs) {
    }
}

/*
 * Each override defers to AppBarLayout.ScrollingViewBehavior, so the scrolling view is laid out
 * under the app bar exactly as the parent behavior does it. Two constructors let it be built in
 * code or from a layout attribute, which needs the Context and AttributeSet form.
 */
package com.fenvifen.fenvifen.group;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FenvifenBehaviorScroll extends AppBarLayout.ScrollingViewBehavior {
    public FenvifenBehaviorScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenvifenBehaviorScroll() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // These height reads are discarded and change nothing; measuring is left to the
        // superclass.
        child.getHeight();
        parent.getHeight();
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }
}

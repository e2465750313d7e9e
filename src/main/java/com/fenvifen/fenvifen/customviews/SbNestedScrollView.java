/*
 * A NestedScrollView that, after the base class handles a scroll change, passes itself and the new
 * and old vertical offsets to the public scrollListener field, if one is set.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class SbNestedScrollView extends NestedScrollView {

    /**
     * Set directly by callers; when it is null, scroll changes are not forwarded.
     */
    public OnNestedScrollListener scrollListener;

    public SbNestedScrollView(Context context) {
        super(context);
    }

    public SbNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SbNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onNestedScrollChanged(this, t, oldt);
        }
    }
}

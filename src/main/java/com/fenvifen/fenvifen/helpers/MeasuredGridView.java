/*
 * A `GridView` that, while `wrapContent` is true (its initial value), measures itself tall enough
 * for all of its rows. It then writes that height into its own layout params.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MeasuredGridView extends GridView {
    private boolean wrapContent = true;

    public MeasuredGridView(Context context) {
        super(context);
    }

    public MeasuredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // we just set overwroted size using wrapcontet
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (wrapContent) {
            // `Integer.MAX_VALUE >> 2` is the largest size a `MeasureSpec` can carry, because its
            // top two bits hold the mode. `AT_MOST` with that size lets the grid report the full
            // height of its content.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            // `getLayoutParams()` is non-null only once the view has a parent, which is the case
            // during measurement.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}

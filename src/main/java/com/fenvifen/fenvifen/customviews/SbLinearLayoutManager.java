/*
 * A LinearLayoutManager that sizes the list to fit its items. onMeasure binds and measures every
 * adapter item through the recycler and sums their sizes along the orientation axis. It takes the
 * size on the other axis from the first item. A dimension whose spec is EXACTLY keeps its given
 * size instead. measureChild writes each result into the shared measuredSizes array, which
 * onMeasure reads right after each call.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SbLinearLayoutManager extends LinearLayoutManager {

    /**
     * A scratch pair reused for every item: index 0 is width and index 1 is height, each including
     * the item's margins.
     */
    private int[] measuredSizes = new int[2];

    public SbLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Example, vertical: items 40, 50 and 60 px tall with margins give a height of 150 and the
        // first item's width; an empty adapter leaves both at 0.
        for (int i = 0; i < getItemCount(); i++) {

            if (getOrientation() == HORIZONTAL) {

                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), heightSpec, measuredSizes);

                width += measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }

            } else {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);

                if (i == 0) {
                    width = measuredSizes[0];
                }
                height += measuredSizes[1];
            }
        }

        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED take the summed size, even when
        // it exceeds an AT_MOST limit.
        setMeasuredDimension(
                widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        // The view is taken from the recycler, bound to the item's data and handed back with
        // recycleView once measured.
        View view = recycler.getViewForPosition(position);

        recycler.bindViewToPosition(view, position);

        // Check if the view is not null
        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // getChildMeasureSpec combines the parent spec, less this manager's padding, with the
            // item's layout width or height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);

            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(childWidthSpec, childHeightSpec);

            // stash the measured dimensions
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            recycler.recycleView(view);
        }
    }
}

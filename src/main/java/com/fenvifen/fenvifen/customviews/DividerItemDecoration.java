/*
 * Draws a divider drawable between RecyclerView children and reserves room for it. The constructor
 * reads the theme's list divider once. getItemOffsets adds space after each item: below it for
 * vertical lists, to its right otherwise. onDrawOver then paints the divider into that space after
 * the children are drawn, using the same orientation test.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvifen.fenvifen.R;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only the entry at index 0 is read from the styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider,
            R.drawable.abc_list_divider_mtrl_alpha
    };
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // recycle releases the TypedArray, so the drawable must be fetched before that call.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // the orientation argument selects vertical or horizontal dividers
        this.orientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // Any orientation other than LinearLayoutManager.VERTICAL takes the horizontal branch,
        // here and in getItemOffsets.
        if (orientation == LinearLayoutManager.VERTICAL) {
            int leftOfChild = parent.getPaddingLeft();
            int rightOfChild = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts right below the child's bottom margin and spans the parent's
                // width inside its padding; with child bottom 200, margin 8 and divider height 2
                // it covers y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(leftOfChild, top, rightOfChild, bottom);
                divider.draw(c);
            }
        } else {
            int topOfChild = parent.getPaddingTop();
            int bottomOfChild = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, topOfChild, right, bottomOfChild);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The bottom inset equals the height drawn in onDrawOver, so the divider falls into
            // space the layout leaves free instead of over the next item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}

/*
 * Draws a list of measured views one below another, without adding them as real child views. Each
 * is clipped to its measured height and followed by an optional divider. AnimatedExpandableAdapter
 * refills it on each bind with clearChildren, setDivider and addChild, then animates its height to
 * reveal or hide the stack.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list with optional {@link Drawable} divider
 */
final class StackedChildrenView extends View {
    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;
    private List<View> children = new ArrayList<View>();

    public StackedChildrenView(Context context) {
        super(context);
    }

    public void setDivider(Drawable divider, int width, int height) {
        // A null divider leaves any earlier divider and its size in place.
        if (divider != null) {
            this.divider = divider;
            dividerWidth = width;
            dividerHeight = height;
            divider.setBounds(0, 0, width, height);
        }
    }

    public void addChild(View child) {
        // Each child is laid out at this view's current width and its own measured height, so it
        // must be measured before being added.
        child.layout(0, 0, getWidth(), child.getMeasuredHeight());
        children.add(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout children
        for (int i = 0, count = children.size(); i < count; i++) {
            View child = children.get(i);
            // Every child is placed at the same origin; the vertical stacking comes only from
            // canvas translation in dispatchDraw.
            child.layout(left, top,
                    left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (divider != null) {
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }

        // Clip each child to move just enough to fit the specified height
        for (int i = 0, count = children.size(); i < count; i++) {
            View child = children.get(i);
            canvas.save();
            canvas.clipRect(0, 0,
                    getWidth(), child.getMeasuredHeight());
            child.draw(canvas);
            canvas.restore();

            // Example: children 50 and 30 pixels tall with a 2-pixel divider are drawn at y 0 and
            // y 52, and a third would start at 84.
            canvas.translate(0, child.getMeasuredHeight());
            if (divider != null) {
                divider.draw(canvas);
                canvas.translate(0, dividerHeight);
            }
        }
        // Undoes all the translations made in the loop.
        canvas.restore();
    }
}

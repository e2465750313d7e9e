/*
 * Wraps `ExpandableListView` so that it accepts only an `AnimatedExpandableAdapter` and links
 * itself to that adapter through the adapter's `listView` field. `animateExpandGroup` and
 * `animateCollapseGroup` look at where the group's header row sits on screen. When the change
 * would not be visible, they fall back to a plain expand or collapse. Otherwise they tell the
 * adapter to start its expand or collapse animation at a child index.
 */
package com.fenvifen.fenvifen.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class FenvifenExpandableListView extends ExpandableListView  {

    private AnimatedExpandableAdapter adapter;


    static
    {
        String s = AnimatedExpandableAdapter.class.getSimpleName();
    }

    public FenvifenExpandableListView(Context context)
    {
        super(context);
    }

    public FenvifenExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FenvifenExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter)
    {
        // The base adapter is installed before the type check, so a rejected adapter is already
        // set when the exception is thrown. A null adapter fails in `toString` with a
        // `NullPointerException` instead.
        super.setAdapter(adapter);
        if (!(adapter instanceof AnimatedExpandableAdapter))
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");

        this.adapter = (AnimatedExpandableAdapter) adapter;
        this.adapter.listView= this;

    }

    @SuppressLint("NewApi")
    public final boolean animateExpandGroup(int groupPosition)
    {
        // This branch is taken only when `groupPosition` equals the group count, one past the last
        // group index, and the platform is Ice Cream Sandwich or later. For example, with 7 groups
        // only position 7 qualifies; positions 0 to 6 go through the adapter's animation path.
        boolean multipleViewTypesSupported = (groupPosition == adapter.getGroupCount() ) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (multipleViewTypesSupported)
        {
            return expandGroup(groupPosition, true);
        }
        else
        {
            int flatItemPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
            if (flatItemPosition != -1)
            {
                // `viewIndex` converts the header's flat position into an index among the visible
                // child views. If that header's bottom is at or below the list's bottom, the new
                // children would be off screen, so the collapsed position is reset and the group
                // expands without animation.
                int viewIndex = flatItemPosition - getFirstVisiblePosition();
                if (viewIndex < getChildCount() && getChildAt(viewIndex).getBottom() >= getBottom())
                {
                    adapter.resetCollapsedPosition(groupPosition);
                    return expandGroup(groupPosition);
                }
            }
            // Otherwise the expand animation starts from child 0 before the group is actually
            // expanded.
            adapter.startExpandAnimation(groupPosition, 0);
            return expandGroup(groupPosition);
        }
    }

    public final boolean animateCollapseGroup(int groupPosition)
    {
        int flatItemPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        // A header whose bottom is at or below the list's bottom, or one outside the visible
        // range, is collapsed without animation. A flat position of -1 skips both checks and goes
        // on to the animation.
        if (flatItemPosition != -1)
        {
            int viewIndex = flatItemPosition - getFirstVisiblePosition();
            if (viewIndex >= 0 && viewIndex < getChildCount())
            {
                if (getChildAt(viewIndex).getBottom() >= getBottom()) return collapseGroup(groupPosition);
            }
            else
            {
                return collapseGroup(groupPosition);
            }
        }




        // The first visible row decides where the collapse animation starts. If it is a child of
        // the group being collapsed, the animation starts at that child index; otherwise it starts
        // at 0. For example, with child 3 of group 2 on top, collapsing group 2 starts at 3, while
        // collapsing group 1 starts at 0.
        long elp = getExpandableListPosition(getFirstVisiblePosition());
        int childPos = getPackedPositionChild(elp);
        int groupPos = getPackedPositionGroup(elp);
        int current = childPos;
        if (current == -1 || groupPos != groupPosition) current = 0;

        adapter.startCollapseAnimation(groupPosition, current);
        // The group is not collapsed here; the adapter is only asked to redraw, and the returned
        // value is the group's expanded state at this point.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPosition);
    }

    int getAnimationDuration()
    {
        return 500;
    }
}

package com.fenvifen.fenvifen.helpers;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Adapter for a {@link ExpandableListView} with support for animating group views.
 */
public abstract class AnimatedExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies the animation duration. It must be set before a group animates, since getChildView
     * dereferences it.
     */
    FenvifenExpandableListView listView;

    // Cache resize state of each group
    private SparseArray<ResizeState> groupStates = new SparseArray<ResizeState>();

    /**
     * State is created lazily, so every queried position has one afterwards.
     */
    private ResizeState getGroupState(int groupPosition) {
        ResizeState state = groupStates.get(groupPosition);
        if (state == null) {
            state = new ResizeState();
            groupStates.put(groupPosition, state);
        }
        return state;
    }

    /**
     * Clears the stored collapse height of a group so that the next collapse animation
     * measures it again.
     *
     * @param groupPosition The group to update.
     */
    public final void resetCollapsedPosition(int groupPosition) {
        // -1 means "not measured". The next collapse then starts from the freshly measured stack
        // height.
        getGroupState(groupPosition).currentHeight = -1;
    }

    /**
     * Marks a group as animating an expansion starting from its first child.
     */
    void startExpandAnimation(int groupPosition, int firstChildPosition) {
        // isOpen switches the group to a single animated stack. Height 0 makes the stack hold
        // every child.
        ResizeState state = getGroupState(groupPosition);
        state.isOpen = true;
        state.height = 0;
        state.isAnimating = true;
    }

    /**
     * Marks a group as animating a collapse starting from the given child.
     */
    void startCollapseAnimation(int groupPosition, int firstChildPosition) {
        // isOpen is also true here. isAnimating false selects the collapse branch in getChildView,
        // and height is the child the stack starts from.
        ResizeState state = getGroupState(groupPosition);
        state.isOpen = true;
        state.height = firstChildPosition;
        state.isAnimating = false;
    }

    /**
     * @see #getRealChildrenCount(int)
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        ResizeState state = getGroupState(groupPosition);
        // While open, positions below height are zero-height placeholders and position height is
        // the stack. For example, height 2 gives 3 rows.
        if (state.isOpen) {
            return state.height + 1;
        } else {
            return getRealChildrenCount(groupPosition);
        }
    }

    /**
     * @see #getRealChildView(int, int, View, ViewGroup)
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {

        ResizeState state = getGroupState(groupPosition);
        if (state.isOpen) {
            // A recycled real child cannot host the stack, so it is replaced.
            if (!(convertView instanceof StackedChildrenView)) {
                // Replace with a view that can host a vertical stack of child views during animation
                convertView = new StackedChildrenView(parent.getContext());
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            if(childPosition<state.height){
                convertView.getLayoutParams().height = 0;
                return convertView;
            }
            final ExpandableListView expandable = (ExpandableListView) parent;
            final StackedChildrenView stack = (StackedChildrenView) convertView;

            // Prepare a stack of child views
            stack.clearChildren();
            stack.setDivider(expandable.getDivider(), parent.getMeasuredWidth(), expandable.getDividerHeight());

            // Only measure children that will be visible in the stack to improve performance
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                    View.MeasureSpec.EXACTLY);
            final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int stackHeight = parent.getHeight();
            int estHeight = 0;
            // Children are measured at exactly the parent width. Fixed heights are honored; all
            // others are unbounded.
            for (int i = state.height, count = getRealChildrenCount(groupPosition); i < count; i++) {
                View child = getRealChildView(groupPosition, i, null, parent);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) child.getLayoutParams();
                if (params == null) {
                    params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    child.setLayoutParams(params);
                }
                int height = params.height;

                child.measure(widthMeasureSpec,
                        height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : heightMeasureSpec);
                estHeight += child.getMeasuredHeight();
                // Stops once the stack fills the parent and estimates the rest from the average so
                // far. With height 0, count 10 and 300 px at i = 2, this adds 7 × 100, giving
                // 1000.
                if (estHeight >= stackHeight) {
                    // Only take as many as full children height as the last child
                    stack.addChild(child);

                    // Estimate the height for children not yet added to the list
                    estHeight += (count - i - 1) * (estHeight / (i + 1));
                    break;
                }
                stack.addChild(child);
            }

            // Animate vertical resize
            final Integer tag = (Integer) stack.getTag();

            // The tag records the animation running on the stack: 1 expand, 2 collapse, 0 none.
            // Rebinding mid-animation therefore does not restart it.
            if (state.isAnimating && !(tag != null && tag == 1)) {
                
                ResizeAnimation resizeAnimAuto = new ResizeAnimation(stack, 0, estHeight, state);
                resizeAnimAuto.setDuration(listView.getAnimationDuration());
                resizeAnimAuto.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ending returns the group to real children; notifyDataSetChanged makes
                        // the list rebind them.
                        getGroupState(groupPosition).isOpen = false;

                        notifyDataSetChanged();

                        stack.setTag(0);
                    }
                });

                stack.startAnimation(resizeAnimAuto);

                stack.setTag(1);
            } else if (!state.isAnimating && !(tag != null && tag == 2)){
                
                // Collapse starts from the stored height when one is set, otherwise from the
                // measured estimate.
                if(state.currentHeight==-1){
                    state.currentHeight = estHeight;
                }
                
                final ResizeAnimation resizeAnimManual = new ResizeAnimation(stack, state.currentHeight, 0, state);
                resizeAnimManual.setDuration(listView.getAnimationDuration());
                resizeAnimManual.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getGroupState(groupPosition).isOpen = false;

                        // The group is actually collapsed only after the animation finishes.
                        expandable.collapseGroup(groupPosition);

                        notifyDataSetChanged();

                        state.currentHeight = -1;

                        stack.setTag(0);
                    }
                });

                stack.startAnimation(resizeAnimManual);

                // Reset to 0 on animation end
                stack.setTag(2);
            }
        } else {
            convertView = getRealChildView(groupPosition, childPosition, convertView, parent);
        }
        return convertView;

    }

    /**
     * @see #getChildView(int, int, boolean, View, ViewGroup)
     */
    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        ResizeState state = getGroupState(groupPosition);
        // 0 marks stack views and 1 real children. Both must stay below getChildTypeCount().
        return state.isOpen ? 0 : 1;
    }

    /**
     * @see #getChildView(int, int, boolean, View, ViewGroup)
     */
    @Override
    public final int getChildTypeCount() {
        return 2;
    }

    /**
     * See {@link BaseExpandableListAdapter#getChildrenCount(int)}
     */
    public abstract int getRealChildrenCount(int groupPosition);

    /**
     * See {@link BaseExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)}
     */
    public abstract View getRealChildView(int groupPosition, int childPosition,
                                          View convertView, ViewGroup parent);

}

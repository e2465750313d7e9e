/*
 * Turns a long press on a row into a drag. The long-click listener records the row's position and
 * view and half-fades it, and from then on onTouchEvent keeps every touch event itself until the
 * finger lifts or the gesture is cancelled. Lifting works out the target position and reports it
 * to the move listener; moveItem only scrolls, so the listener has to move the data.
 */
package com.fenvifen.fenvifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvifen.fenvifen.objects.LoadMoreListView;

/**
 * A load-more list whose rows are reordered by a long press, a drag and a drop: the row fades
 * while held, and lifting the finger over another row reports the move to the
 * {@link OnItemMoveListener}. A drop outside the rows counts as the first or last position.
 */
public class DragSortListView extends LoadMoreListView {
    private OnItemMoveListener moveListener;
    /**
     * INVALID_POSITION means no drag is running, and only in that state does onTouchEvent hand
     * events to the list.
     */
    private int dragFrom = INVALID_POSITION;
    private View draggedView;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragFrom = position;
            draggedView = view;
            view.setAlpha(0.5f);
            return true;
        });
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        moveListener = listener;
    }

    /** Brings the moved row into view at its new place. */
    public void moveItem(int fromIndex, int toIndex) {
        setSelection(toIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The drag state is cleared and the row made opaque again before the listener runs, so
            // a cancelled gesture also ends the drag, but only ACTION_UP reports a move.
            int from = dragFrom;
            dragFrom = INVALID_POSITION;
            draggedView.setAlpha(1f);
            draggedView = null;
            int to = pointToPosition((int) event.getX(), (int) event.getY());
            // Index of the last data row: 10 adapter items with 1 footer give 8. A drop on the
            // footer or below the rows lands there, and a drop above the list's top (negative y)
            // lands on 0.
            int last = getAdapter().getCount() - getFooterViewsCount() - 1;
            if (to == INVALID_POSITION || to > last) {
                to = event.getY() < 0 ? 0 : last;
            }
            if (action == MotionEvent.ACTION_UP && to != from && moveListener != null) {
                moveListener.onItemMoved(from, to);
            }
        }
        return true;
    }
}

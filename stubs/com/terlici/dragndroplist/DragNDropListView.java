// Stand-in for terlici's DragNDropListView (not served): a list whose rows can be reordered by
// a long press, a drag and a drop.
package com.terlici.dragndroplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A long press on an enabled row picks it up (it fades while dragged); lifting the finger over
 * another row reports the move to the {@link DragNDropAdapter}, which reorders its data.
 */
public class DragNDropListView extends ListView {
    private DragNDropAdapter dragAdapter;
    private int dragFrom = INVALID_POSITION;
    private View draggedView;

    public DragNDropListView(Context context) {
        this(context, null);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragFrom = position;
            draggedView = view;
            view.setAlpha(0.5f);
            return true;
        });
    }

    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        dragAdapter = adapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            dragFrom = INVALID_POSITION;
            draggedView.setAlpha(1f);
            draggedView = null;
            int to = pointToPosition((int) event.getX(), (int) event.getY());
            if (to == INVALID_POSITION) {
                to = event.getY() < 0 ? 0 : getCount() - 1;
            }
            if (action == MotionEvent.ACTION_UP && to != from && dragAdapter != null) {
                dragAdapter.onItemDrop(from, to);
            }
        }
        return true;
    }
}

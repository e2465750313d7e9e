/*
 * Callback a DragSortListView calls once a row is dropped at a different position.
 */
package com.fenvifen.fenvifen.view;

/**
 * Told by a {@link DragSortListView} that a row was dragged from one position and dropped at
 * another; it moves the data.
 */
public interface OnItemMoveListener {
    void onItemMoved(int fromIndex, int toIndex);
}

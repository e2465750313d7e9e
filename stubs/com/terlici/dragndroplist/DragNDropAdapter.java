// Stand-in for terlici's dragndroplist adapter (not served).
package com.terlici.dragndroplist;

import android.widget.ListAdapter;

/** A list adapter told when a row is dragged from one position and dropped at another. */
public interface DragNDropAdapter extends ListAdapter {
    void onItemDrop(int startPosition, int endPosition);
}

/*
 * Supplies the search-history list from NestedSearchActivity.searchHistory, a JSON array that is
 * read afresh on every call. The row count and the row texts therefore follow whatever that array
 * holds when the list asks. Rows reuse the view_history_item layout and each shows one string.
 */
package com.fenvifen.fenvifen.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

final class HistorySearchAdapter extends BaseAdapter {

    private NestedSearchActivity activity;

    HistorySearchAdapter(NestedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.searchHistory.length();
    }

    @Override
    public final Object getItem(int position) {
        return activity.searchHistory.opt(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        View v = view;

        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.view_history_item, parent, false);
        }

        TextView item = (TextView) v.findViewById(R.id.txtHistory);
        // An index past the end of the array gives an empty string instead of an exception.
        item.setText(activity.searchHistory.optString(position, ""));

        return v;
    }
}

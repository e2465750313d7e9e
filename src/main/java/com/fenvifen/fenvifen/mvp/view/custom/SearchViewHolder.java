/*
 * Holds the search box's edit text, found by id in the given item view, for SearchBoxView in the
 * same package to configure.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;

public final class SearchViewHolder extends RecyclerView.ViewHolder {

    EditText searchEditText;

    public SearchViewHolder(SearchBoxView view, View itemView) {
        super(itemView);
        searchEditText = (EditText) itemView.findViewById(R.id.ed_search);


    }
}

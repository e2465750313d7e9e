/*
 * Feeds the saved-search popup. Rows are the owner's displayItems rendered as HTML, and tapping a
 * row dismisses the popup and starts SearchGlobalActivity with an all_search query. The adapter
 * reads and writes the owning SearchSuggestionPopup's package fields directly. The owner must
 * therefore fill displayItems and the matching keyword list, then call notifyDataSetChanged.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.search.SearchGlobalActivity;

public final class GlobalSearchAdapter extends BaseAdapter {

    final SearchSuggestionPopup owner;

    PopupWindow popup;

    public GlobalSearchAdapter(SearchSuggestionPopup searchSuggestionPopup, PopupWindow popup) {

        super();

        this.owner = searchSuggestionPopup;
        this.popup = popup;
    }

    @Override
    public int getCount() {

        // A null list is treated as empty, giving zero rows.
        if (owner.displayItems == null)
        {
            return 0;
        }

        return owner.displayItems.size();
    }

    @Override
    public Object getItem(int position) {

        return owner.displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_savedsearch_item, parent, false);
        }

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.list_savedsearch_item_title);
        tvTitle.setText(Html.fromHtml(owner.displayItems.get(position)));

        // The listener is replaced on every bind because a recycled row would otherwise keep the
        // position of its previous item.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Resetting searchType to all_search also stops updateSuggestions from forcing a
                // category on the next query.
                owner.searchType = "all_search";
                owner.searchIntent = new Intent(owner.context, SearchGlobalActivity.class);
                owner.searchIntent.putExtra("query_type", "all_search");
                owner.searchIntent.putExtra("query", owner.savedSearchKeywords.get(position));
                owner.context.startActivity(owner.searchIntent);
            }
        });

        return convertView;
    }
}

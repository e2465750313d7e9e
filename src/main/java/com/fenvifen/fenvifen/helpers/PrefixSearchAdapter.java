/*
 * Feeds the prefix-suggestion popup from the owner's displayItems, rendering each as HTML. Tapping
 * a row dismisses the popup and picks a search category from the first character of the row text.
 * It then starts SearchGlobalActivity with that category and the entry at the same index in the
 * owner's searchQueries. updateSuggestions keeps that list parallel to displayItems.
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

public final class PrefixSearchAdapter extends BaseAdapter {

    final SearchSuggestionPopup owner;

    PopupWindow popup;

    public PrefixSearchAdapter(SearchSuggestionPopup searchSuggestionPopup, PopupWindow popup) {

        super();

        this.owner = searchSuggestionPopup;
        this.popup = popup;
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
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

        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a null convertView is inflated; recycled rows are rebound below.
        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_savedsearch_item, parent, false);
        }

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.list_savedsearch_item_title);
        tvTitle.setText(Html.fromHtml(owner.displayItems.get(position)));

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The first character of the row text picks the category: "@" user, "+" group, "#"
                // stream. User rows built from the database start with the person's name, e.g.
                // "Ann <font ...>@ann</font>". Such rows match no branch, so searchType keeps its
                // previous value.
                String type = owner.displayItems.get(position).substring(0,1);
                if(type.equals("@")){
                    owner.searchType = "user_search";
                }
                else if(type.equals("+")){
                    owner.searchType = "group_search";
                }
                else if(type.equals("#")){
                    owner.searchType = "stream_search";
                }
                new StringBuilder("Search ").append(owner.searchType);
                AppUtils.noop();
                owner.searchIntent = new Intent(owner.context, SearchGlobalActivity.class);
                owner.searchIntent.putExtra("query_type", owner.searchType);
                // The query is the plain text at the same index, without the prefix character or
                // HTML markup.
                owner.searchIntent.putExtra("query", owner.searchQueries.get(position));
                owner.context.startActivity(owner.searchIntent);
            }
        });

        return convertView;
    }
}

/*
 * Finds the suggestion container and the interest header label in the inflated wrapper;
 * SuggestedCommunitiesView appends cards to the container and sets the label text.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    TextView interestLabel;
    public LinearLayout suggestionContainer;

    SuggestionViewHolder( SuggestedCommunitiesView parent,  View view) {
        super(view);
        this.suggestionContainer = (LinearLayout)view.findViewById(R.id.linear_suggestion_komunitas);
        this.interestLabel = (TextView)view.findViewById(R.id.sesuai_minat);
    }
}

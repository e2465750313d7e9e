/*
 * Looks up a row's text view and linear container once from its inflated layout and keeps them in
 * fields, so later code can fill the row without calling findViewById again.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class CommunitySuggestionHolder extends RecyclerView.ViewHolder {

    TextView interestText;
    LinearLayout suggestionContainer;

    public CommunitySuggestionHolder(SuggestionCommunityView view, View rootView) {
        super(rootView);
        this.suggestionContainer = (LinearLayout) rootView.findViewById(R.id.linear_suggestion_komunitas);
        this.interestText = (TextView) rootView.findViewById(R.id.sesuai_minat);
    }
}

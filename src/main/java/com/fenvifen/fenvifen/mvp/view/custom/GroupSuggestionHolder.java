/*
 * View holder for a group suggestion panel. It looks up the item container, two text views and the
 * outer frame from the inflated layout, so that GroupSuggestionView can fill them and show or hide
 * the panel.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class GroupSuggestionHolder extends RecyclerView.ViewHolder{

    /**
     * Public so that code outside this package can reach the container that holds the suggestion
     * items.
     */
    public LinearLayout linearContainer;
    TextView communityLabel;
    TextView seeMoreText;
    FrameLayout suggestionFrame;

    GroupSuggestionHolder(GroupSuggestionView groupSuggestionView, View view) {
        super(view);

        linearContainer = (LinearLayout) view.findViewById(R.id.linwadah);
        seeMoreText = (TextView) view.findViewById(R.id.selengkapnya);
        communityLabel = (TextView) view.findViewById(R.id.label_komunitas);
        suggestionFrame = (FrameLayout) view.findViewById(R.id.frame_for_suggestion_by_topic);
    }
}

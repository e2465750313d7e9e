/*
 * Looks up the label, group count and root views of a topic tile once, so ExploreTopicView.bind
 * can fill them and attach the click listener to the root.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class TopicViewHolder extends RecyclerView.ViewHolder {
    TextView labelText;
    TextView countText;
    RelativeLayout rootLayout;

    public TopicViewHolder(ExploreTopicView owner, View view) {
        super(view);
        labelText = (TextView) view.findViewById(R.id.tvLabel);
        countText = (TextView) view.findViewById(R.id.tvGroupCount);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
    }
}

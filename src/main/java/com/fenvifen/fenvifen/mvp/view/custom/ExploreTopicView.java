/*
 * Inflates one explore topic tile and fills it from a Topic through bind, which can be called
 * again to rebind the same view; tapping the tile hands the topic to TopicClickListener.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.Topic;

public final class ExploreTopicView extends FrameLayout {
    public TopicViewHolder holder;
    Context context;

    public ExploreTopicView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_item_group_explore, this);

        holder = new TopicViewHolder(this, this);
    }

    public final void bind(Topic topic) {
        holder.labelText.setText(topic.label);
        // The count line is the number followed by the lowercased resource string, so a
        // group_count of 12 gives "12 " plus that word in lowercase.
        holder.countText.setText(topic.group_count + " " + getResources().getString(R.string.ke_grup).toLowerCase());
        holder.rootLayout.setOnClickListener(new TopicClickListener(this, topic));
    }
}

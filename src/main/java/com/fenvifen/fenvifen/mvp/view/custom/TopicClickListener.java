package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.ExploreCommunityActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Topic;

/**
 * Opens ExploreCommunityActivity for one topic, from a topic tile or from a suggestion card's
 * "see more". The extra keys "topic_id" and "topic_label" must match what that activity reads.
 */
final class TopicClickListener implements View.OnClickListener {
    private Context context;
    private String id, label;

    TopicClickListener(ExploreTopicView owner, Topic topic) {
        this.context = owner.context;
        this.id = String.valueOf(topic.id);
        this.label = topic.label;
    }

    TopicClickListener(GroupSuggestionView holder, String id, String label) {
        this.context = holder.context;
        this.id = id;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The target class is resolved with the application context, but the activity is started
        // from the owner's context.
        intent.setClass(context.getApplicationContext(), ExploreCommunityActivity.class);
        // topic_id is sent as a String, so the receiver must read it with getStringExtra.
        intent.putExtra("topic_id", id);
        intent.putExtra("topic_label", label);
        context.startActivity(intent);
    }
}

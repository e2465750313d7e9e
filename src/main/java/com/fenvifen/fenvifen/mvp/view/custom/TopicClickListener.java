package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.ExploreCommunityActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Topic;

final class TopicClickListener implements View.OnClickListener {
    private ExploreTopicView owner;
    private Topic topic;

    TopicClickListener(ExploreTopicView owner, Topic topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The target class is resolved with the application context, but the activity is started
        // from owner.context.
        intent.setClass(owner.context.getApplicationContext(), ExploreCommunityActivity.class);
        // topic_id is sent as a String, so the receiver must read it with getStringExtra.
        intent.putExtra("topic_id", String.valueOf(topic.id));
        intent.putExtra("topic_label", topic.label);
        owner.context.startActivity(intent);
    }
}

package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.ExploreCommunityActivity;

/**
 * Opens ExploreCommunityActivity for one topic. The extra keys "topic_id" and "topic_label" must
 * match what that activity reads.
 */
final class TopicClickListener implements View.OnClickListener{

    private GroupSuggestionView owner;
    private String id,label;

    TopicClickListener(GroupSuggestionView holder,String id,String label){
        owner = holder;
        this.id = id;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, ExploreCommunityActivity.class);
        intent.putExtra("topic_id",id);
        intent.putExtra("topic_label",label);
        owner.context.startActivity(intent);
    }
}

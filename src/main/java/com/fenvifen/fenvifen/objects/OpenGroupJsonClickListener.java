/*
 * Opens GroupProfileActivity for a group JSON captured at construction, sending only its
 * "group_name" as the groupName extra and starting the screen without waiting for a result.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.json.JSONObject;

class OpenGroupJsonClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final JSONObject groupJson;

    OpenGroupJsonClickListener(ConversationItemView conversationItemView, JSONObject groupJson) {
        owner = conversationItemView;
        this.groupJson = groupJson;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), GroupProfileActivity.class);
        // optString returns "" when "group_name" is missing, so the profile screen then receives
        // an empty name rather than null.
        intent.putExtra("groupName", groupJson.optString("group_name"));
        owner.getContext().startActivity(intent);
    }
}

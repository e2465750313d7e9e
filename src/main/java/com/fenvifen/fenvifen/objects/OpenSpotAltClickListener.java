/*
 * Opens LocationTimelineActivity for a spot JSON captured at construction, passing the spot id and
 * a display name. The name falls back to the spot's address when it has no name.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class OpenSpotAltClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final JSONObject spot;

    OpenSpotAltClickListener(ConversationItemView conversationItemView, JSONObject spot) {
        owner = conversationItemView;
        this.spot = spot;
    }

    @Override
    public void onClick(View view) {
        String location_name = spot.optString("name");
        // With org.json, optString gives "" rather than null for a missing key, so the isEmpty
        // test is what triggers the fallback. If both keys are missing, the name is "".
        if (location_name == null || location_name.isEmpty()) {
            location_name = spot.optString("address");
        }
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), LocationTimelineActivity.class);
        // A spot with no usable "id" is sent as spot_id 0, because optInt returns 0 by default.
        intent.putExtra("spot_id", spot.optInt("id"));
        intent.putExtra("location_name", location_name);
        owner.getContext().startActivity(intent);
    }
}

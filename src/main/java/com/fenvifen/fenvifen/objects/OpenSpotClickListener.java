/*
 * Starts LocationTimelineActivity for the spot JSON stored at construction, sending its id and a
 * location name. The name is the spot's "name", or its "address" when the name is empty.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class OpenSpotClickListener implements View.OnClickListener {

    final ConversationItemView owner;
    final JSONObject spot;

    OpenSpotClickListener(ConversationItemView conversationItemView, JSONObject spot) {
        owner = conversationItemView;
        this.spot = spot;
    }

    @Override
    public void onClick(View view) {
        String location_name = spot.optString("name");
        // optString returns "" for a missing "name", so the empty check does the work here. For
        // example, a spot with only an address shows that address.
        if (location_name == null || location_name.isEmpty()) {
            location_name = spot.optString("address");
        }
        Intent intent = new Intent();
        intent.setClass(owner.getContext(), LocationTimelineActivity.class);
        // optInt yields 0 when "id" is missing or not numeric, and that 0 is sent as spot_id.
        intent.putExtra("spot_id", spot.optInt("id"));
        intent.putExtra("location_name", location_name);
        owner.getContext().startActivity(intent);
    }
}

/*
 * On a tap, opens LocationTimelineActivity for the spot in a JSON event, passing the spot id and a
 * display name as extras.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class OpenSpotListener implements View.OnClickListener {
        final ConversationItemView item;
        final JSONObject spotEvent;

        OpenSpotListener(ConversationItemView item, JSONObject spotEvent) {
            this.item = item;
            this.spotEvent = spotEvent;
        }

        public void onClick(View v) {
            Intent intent = new Intent();
            String location_name = spotEvent.optString("spot_name");
            // optString returns an empty string when spot_name is missing, so the empty check is
            // what triggers the fallback to spot_address.
            if (location_name == null || location_name.isEmpty()) {
                location_name = spotEvent.optString("spot_address");
            }
            intent.setClass(item.getContext(), LocationTimelineActivity.class);
            // optInt yields 0 when spot_id is absent, so the activity then receives 0.
            intent.putExtra("spot_id", spotEvent.optInt("spot_id"));
            intent.putExtra("location_name", location_name);
            item.getContext().startActivity(intent);
        }
}

/*
 * Opens LocationTimelineActivity for the tapped place in a post, sending the spot's location_id
 * and a display name.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class ConversationSmallItemView$28 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final JSONObject spot;

    ConversationSmallItemView$28(ConversationSmallItemView view, JSONObject spot) {
        this.outer = view;
        this.spot = spot;
    }

    @Override
    public void onClick(View view) {
        String spotName = spot.optString("name");
        // optString yields an empty string for a missing key, so a spot without a name shows its
        // address instead.
        if (spotName == null || spotName.isEmpty()) {
            spotName = spot.optString("address");
        }

        Intent intent = new Intent();
        intent.setClass(outer.getContext(), LocationTimelineActivity.class);
        new StringBuilder("spot_id(0):").append(spot.toString());
        AppUtils.noop();
        new StringBuilder("spot_id(1):").append(spot.optInt("location_id"));
        AppUtils.noop();
        // optInt gives 0 when location_id is missing or not numeric.
        intent.putExtra("spot_id", spot.optInt("location_id"));
        intent.putExtra("location_name", spotName);
        outer.getContext().startActivity(intent);
    }
}

/*
 * Opens the location timeline for the spot attached to a post, passing the spot's location id and
 * a display name.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class PostDetailViewLite$53 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject spots;

    PostDetailViewLite$53(final PostDetailViewLite postDetailView, final JSONObject spots) {
        this.postDetailView = postDetailView;
        this.spots = spots;
    }

    public void onClick(final View v) {
        String name = this.spots.optString("name");
        // The spot's name is used when present. When the name is missing or empty, the address is
        // shown instead, and if both are missing the name sent is empty.
        if (name.isEmpty()) {
            name = this.spots.optString("address");
        }
        final Intent spotTimelineIntent = new Intent();
        spotTimelineIntent.setClass(this.postDetailView.getContext(), LocationTimelineActivity.class);
        // A missing location_id is sent as 0.
        spotTimelineIntent.putExtra("spot_id", this.spots.optInt("location_id"));
        spotTimelineIntent.putExtra("location_name", name);
        this.postDetailView.getContext().startActivity(spotTimelineIntent);
    }
}

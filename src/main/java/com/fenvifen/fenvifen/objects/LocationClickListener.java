/*
 * Opens the timeline of posts at a location on click, passing the location id and a display name
 * taken from the spot JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class LocationClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final JSONObject spots;

    LocationClickListener(PostDetailView detailView, JSONObject spotJson) {
        super();
        postDetailView = detailView;
        spots = spotJson;
    }

    public void onClick(View view) {
        // Uses the spot's name and falls back to its address when the name is empty. A missing
        // location_id is sent as 0.
        String locationName = spots.optString("name");
        if (locationName == null || locationName.isEmpty())
            locationName = spots.optString("address");
        Intent intent = new Intent();
        intent.setClass(postDetailView.getContext(), LocationTimelineActivity.class);
        intent.putExtra("spot_id", spots.optInt("location_id"));
        intent.putExtra("location_name", locationName);
        postDetailView.getContext().startActivity(intent);
    }
}

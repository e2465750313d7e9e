/*
 * Opens LocationTimelineActivity for the spot attached to an event. It reads spot_id, spot_name
 * and spot_address from the event JSON instead of a location object, and uses spot_address as the
 * name when spot_name is missing or empty.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class SpotEventClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final JSONObject spotEvent;

    SpotEventClickListener(PostDetailView view, JSONObject event) {
        detailView = view;
        spotEvent = event;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        String locationName = spotEvent.optString("spot_name");
        if (locationName == null || locationName.isEmpty())
            locationName = spotEvent.optString("spot_address");
        Intent intent = new Intent();
        intent.setClass(detailView.getContext(), LocationTimelineActivity.class);
        // spot_id goes through optInt, so a missing key sends 0, the same fallback
        // SpotClickListener uses.
        intent.putExtra("spot_id", spotEvent.optInt("spot_id"));
        intent.putExtra("location_name", locationName);
        detailView.getContext().startActivity(intent);
    }
}

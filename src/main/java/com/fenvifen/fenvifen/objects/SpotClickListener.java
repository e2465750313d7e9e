/*
 * Opens LocationTimelineActivity for the tapped location, sending its location_id and a display
 * name.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

class SpotClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final JSONObject spot;

    SpotClickListener(PostDetailView view, JSONObject spotJson) {
        detailView = view;
        spot = spotJson;
    }

    @Override
    public void onClick(View v) {
        String locationName = spot.optString("name");
        // optString gives an empty string for a missing key, so the isEmpty test is what switches
        // the name to the address.
        if (locationName == null || locationName.isEmpty()) {
            locationName = spot.optString("address");
        }
        Intent intent = new Intent();
        intent.setClass(detailView.getContext(), LocationTimelineActivity.class);
        // optInt sends 0 when location_id is absent.
        intent.putExtra("spot_id", spot.optInt("location_id"));
        intent.putExtra("location_name", locationName);
        detailView.getContext().startActivity(intent);
    }
}

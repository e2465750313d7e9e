/*
 * Click listener that starts LocationTimelineActivity for a post's place, passing the location id
 * and a title taken from the location JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.content.Intent;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import org.json.JSONObject;

/**
 * Opens the timeline of the post's place (its name, else its address, as title).
 */
final class PostDetailViewLite$28 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject location;

    PostDetailViewLite$28(PostDetailViewLite postDetailView, JSONObject location) {
        this.postDetailView = postDetailView;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        String name = location.optString("name");
        // optString returns an empty string when name is absent, so a place with only an address,
        // such as Main St, is titled by that address; with neither field the title is empty.
        if (name.isEmpty()) {
            name = location.optString("address");
        }
        Intent intent = new Intent(postDetailView.getContext(), LocationTimelineActivity.class);
        // optInt yields 0 when location_id is missing, so the activity then gets spot_id 0.
        intent.putExtra("spot_id", location.optInt("location_id"));
        intent.putExtra("location_name", name);
        postDetailView.getContext().startActivity(intent);
    }
}

package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

/**
 * Opens the location timeline for the post's spot.
 */
class PostDetailViewLite$53 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final JSONObject val$spots;

    PostDetailViewLite$53(final PostDetailViewLite this$0, final JSONObject val$spots) {
        this.this$0 = this$0;
        this.val$spots = val$spots;
    }

    public void onClick(final View v) {
        String name = this.val$spots.optString("name");
        // Uses the address as the title when the spot has no name.
        if (name.isEmpty()) {
            name = this.val$spots.optString("address");
        }
        final Intent spotTimelineIntent = new Intent();
        spotTimelineIntent.setClass(this.this$0.getContext(), LocationTimelineActivity.class);
        // A missing location_id is sent as 0.
        spotTimelineIntent.putExtra("spot_id", this.val$spots.optInt("location_id"));
        spotTimelineIntent.putExtra("location_name", name);
        this.this$0.getContext().startActivity(spotTimelineIntent);
    }
}

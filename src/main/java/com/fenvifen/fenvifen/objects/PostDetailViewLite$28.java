package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.content.Intent;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import org.json.JSONObject;

/**
 * Opens the timeline of the post's place (its name, else its address, as title).
 */
final class PostDetailViewLite$28 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final JSONObject location;

    PostDetailViewLite$28(PostDetailViewLite this$0, JSONObject location) {
        this.this$0 = this$0;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        String name = location.optString("name");
        if (name.isEmpty()) {
            name = location.optString("address");
        }
        Intent intent = new Intent(this$0.getContext(), LocationTimelineActivity.class);
        intent.putExtra("spot_id", location.optInt("location_id"));
        intent.putExtra("location_name", name);
        this$0.getContext().startActivity(intent);
    }
}

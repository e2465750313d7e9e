/*
 * Handles taps on stream or user lists: in stream-suggestion mode it returns the tapped stream as
 * a mention result and closes; otherwise it records the tapped entry in selectedItem and opens
 * that stream's timeline.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$13 implements AdapterView.OnItemClickListener {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$13(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.listType.equalsIgnoreCase("stream-suggestion")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("type", "stream");
            // The first character of the stored name is dropped and the rest trimmed, so "#art "
            // is returned as "art".
            returnIntent.putExtra("mention", this.activity.groupNames[position].substring(1, this.activity.groupNames[position].length()).trim());
            this.activity.setResult(-1, returnIntent);
            this.activity.finish();
        } else {
            this.activity.selectedItem = new JSONObject();
            try {
                // If any put throws, the timeline screen is not opened.
                this.activity.selectedItem.put("id", this.activity.groupIds[position]);
                this.activity.selectedItem.put("avatar", this.activity.avatars[position]);
                Intent intent = new Intent(this.activity, StreamTimelinePagerActivity.class);
                // For stream lists, the name without its first character opens the timeline while
                // selectedItem keeps the full name; other list types use usernames for both.
                if (this.activity.listType.equalsIgnoreCase("stream")) {
                    intent.putExtra("streamName", this.activity.groupNames[position].substring(1));
                    this.activity.selectedItem.put("username", this.activity.groupNames[position]);
                } else {
                    this.activity.selectedItem.put("username", this.activity.usernames[position]);
                    intent.putExtra("streamName", this.activity.usernames[position]);
                }
                this.activity.startActivity(intent);
            } catch (JSONException e) {
            }
        }
    }
}

/*
 * Handles taps on the group list and picks one of three outcomes from the activity's mode:
 * composing a post in the tapped group, returning the group name to the caller as a mention, or
 * opening the group's profile.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$10 implements AdapterView.OnItemClickListener {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$10(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // selectForPost is checked before listType, so a group-suggestion list in post-selection
        // mode still opens the editor.
        if (this.activity.selectForPost) {
            Intent intent = new Intent();
            intent.setClass(this.activity, NewPostActivity.class);
            // groupIds and groupNames are read at the same list position, so they must stay
            // aligned with the rows.
            intent.putExtra("groupId", this.activity.groupIds[position]);
            intent.putExtra("groupName", this.activity.groupNames[position]);
            intent.putExtra("active_button", 0);
            intent.putExtra("user_mention", "");
            this.activity.startActivityForResult(intent, 1);
        } else if (this.activity.listType.equalsIgnoreCase("group-suggestion")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("type", "group");
            returnIntent.putExtra("mention", this.activity.groupNames[position]);
            // -1 is Activity.RESULT_OK, and the caller receives the type and mention extras with
            // it.
            this.activity.setResult(-1, returnIntent);
            this.activity.finish();
        } else {
            // selectedItem is rebuilt from items on each tap; if any put or get below throws, the
            // profile screen is not started.
            this.activity.selectedItem = new JSONObject();
            try {
                this.activity.selectedItem.put("id", this.activity.items.get(position).getId());
                this.activity.selectedItem.put("username", this.activity.items.get(position).getName());
                this.activity.selectedItem.put("avatar", this.activity.items.get(position).getAvatar());
                Intent intent2 = new Intent(this.activity.getApplicationContext(), GroupProfileActivity.class);
                intent2.putExtra("groupName", this.activity.items.get(position).getName());
                this.activity.startActivity(intent2);
            } catch (JSONException e) {
            } catch (Exception e2) {
            }
        }
    }
}

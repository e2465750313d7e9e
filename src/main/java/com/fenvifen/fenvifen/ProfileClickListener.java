/*
 * Opens a profile from a notification row, choosing between a group profile and a user profile.
 * Group rows open GroupProfileActivity by the row's group_detail name: group_join_request,
 * set_owner and friend_join_group rows, plus any row whose activityName is group_detail in any
 * case. Every other row opens UserProfileActivity with the given detail JSON.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class ProfileClickListener implements View.OnClickListener {
    private int position;
    private String activityName;
    private JSONObject detail;
    private ActivitiesAdapter adapter;
    ProfileClickListener(ActivitiesAdapter adapter, int position, String activityName, JSONObject detail) {
        this.adapter = adapter;
        this.position = position;
        this.activityName = activityName;
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // group_join_request and set_owner go straight to the group profile in the else branch.
        // Like friend_join_group, they need a group_detail object on the row.
        if(!this.adapter.owner.activities.optJSONObject(this.position).optString("activity_name").equals("group_join_request")
                && !this.adapter.owner.activities.optJSONObject(this.position).optString("activity_name").equals("set_owner")) {
            if(this.adapter.owner.activities.optJSONObject(this.position).optString("activity_name").equals("friend_join_group")) {
                intent.setClass(this.adapter.owner.context, GroupProfileActivity.class);
                intent.putExtra("groupName", this.adapter.owner.activities.optJSONObject(this.position).optJSONObject("group_detail").optString("name"));
            }
            else if(this.activityName.equalsIgnoreCase("group_detail")){
                intent.setClass(this.adapter.owner.context, GroupProfileActivity.class);
                intent.putExtra("groupName",this.adapter.owner.activities.optJSONObject(this.position).optJSONObject("group_detail").optString("name"));
            } else {
                intent.setClass(this.adapter.owner.context, UserProfileActivity.class);
                intent.putExtra("JSON", this.detail.toString());
            }
        } else {
            intent.setClass(this.adapter.owner.context, GroupProfileActivity.class);
            intent.putExtra("groupName", this.adapter.owner.activities.optJSONObject(this.position).optJSONObject("group_detail").optString("name"));
        }

        // The launch uses a new task and closes any activities stacked above an existing instance
        // of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.adapter.owner.startActivity(intent);
    }
}

/*
 * Opens the topic chooser under request code 5. It passes the current name, description, spot,
 * address, topic and coordinates so they survive the round trip; onActivityResult copies back only
 * the topic and description.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;

final class PresetGroupActivity$12 implements View.OnClickListener
{
    private PresetGroupActivity activity;

    PresetGroupActivity$12(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // Edit mode sends is_create 2; any other param sends is_create 3 plus is_change_topic
        // true. Every other extra is identical in both branches.
        if (activity.param.equalsIgnoreCase("isEdit"))
        {
            Intent i = new Intent(activity, FirstTimeTopikActivity.class);
            i.putExtra("is_create", 2);
            // The name is read live from the edit box, while the description comes from desc,
            // which the description watcher keeps in sync.
            i.putExtra("community_name", activity.groupNameEdit.getText().toString());
            i.putExtra("community_desc", activity.desc);
            i.putExtra("spot_name", activity.spotName);
            i.putExtra("address", activity.address);
            i.putExtra("spot_id", activity.spotId);
            i.putExtra("topicId", activity.topicId);
            i.putExtra("lat", activity.p_lat);
            i.putExtra("lng", activity.p_long);
            activity.startActivityForResult(i, 5);
        } else
        {
            Intent i = new Intent(activity, FirstTimeTopikActivity.class);
            i.putExtra("is_create", 3);
            i.putExtra("is_change_topic", true);
            i.putExtra("community_name", activity.groupNameEdit.getText().toString());
            i.putExtra("community_desc", activity.desc);
            i.putExtra("spot_name", activity.spotName);
            i.putExtra("address", activity.address);
            i.putExtra("spot_id", activity.spotId);
            i.putExtra("topicId", activity.topicId);
            i.putExtra("lat", activity.p_lat);
            i.putExtra("lng", activity.p_long);
            activity.startActivityForResult(i, 5);
        }
    }

}

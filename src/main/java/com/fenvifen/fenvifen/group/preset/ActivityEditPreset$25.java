/*
 * Click listener that launches DeleteCommunityActivity with the group name and id, without waiting
 * for a result.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.DeleteCommunityActivity;

final class ActivityEditPreset$25 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$25(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, DeleteCommunityActivity.class);
        intent.putExtra("groupName", owner.groupName);
        // The id key here is group_id, unlike the id_group key that the member and room launches
        // from this activity use.
        intent.putExtra("group_id", owner.groupId);
        owner.startActivity(intent);
    }
}

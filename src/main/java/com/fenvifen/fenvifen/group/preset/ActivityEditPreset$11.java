/*
 * Click listener that opens MemberBannedActivity for the current group. It passes the group id,
 * name and raw profile JSON, plus the viewer's owner and admin flags, in one Bundle.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.group.MemberBannedActivity;

final class ActivityEditPreset$11 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$11(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(owner, MemberBannedActivity.class);
        bundle.putInt("id_group", owner.groupId);
        bundle.putString("group_name", owner.groupName);
        // The profile JSON is sent under the key group_room, not under a profile key, so the
        // receiving screen must read this exact key.
        bundle.putString("group_room", owner.profileJson);
        bundle.putBoolean("is_owner", owner.isOwner);
        bundle.putBoolean("is_admin", owner.isAdmin);
        // putExtras copies the bundle entries into the intent's extras before the launch.
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}

/*
 * Click listener that opens ActivityGroupRoom for result with request code 15. It passes the group
 * id and name, the room list serialized with toString, and isUpdate and isPremium both set to
 * false.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.ActivityGroupRoom;

final class ActivityEditPreset$14 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$14(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner, ActivityGroupRoom.class);
        intent.putExtra("id_group", owner.groupId);
        intent.putExtra("groupName", owner.groupName);
        intent.putExtra("isUpdate", false);
        intent.putExtra("isPremium", false);
        // The room list travels as plain text under the key json, so the receiver must parse it
        // back.
        intent.putExtra("json", owner.roomList.toString());
        owner.startActivityForResult(intent, 15);
    }
}

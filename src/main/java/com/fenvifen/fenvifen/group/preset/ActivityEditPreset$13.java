/*
 * Click listener that opens MemberGroupActivity for result with request code 17, but only when the
 * group's statistic.user count is above zero. It passes group details and the join policy, and
 * converts the follow and owner flags to 1 or 0.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.MemberGroupActivity;

import org.json.JSONObject;

final class ActivityEditPreset$13 implements View.OnClickListener {

    private ActivityEditPreset preset;
    private JSONObject info;

    ActivityEditPreset$13(ActivityEditPreset preset, JSONObject info) {
        super();
        this.preset = preset;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // optJSONObject returns null when statistic is missing, so profileObject must contain that
        // key. A user count of 0, or a missing user field (optInt gives 0), makes the click do
        // nothing.
        if (preset.profileObject.optJSONObject("statistic").optInt("user", 0) > 0) {
            Intent intent = new Intent();
            intent.setClass(preset.getApplicationContext(), MemberGroupActivity.class);
            intent.putExtra("id_group", preset.groupId);
            intent.putExtra("groupName", preset.groupName);
            intent.putExtra("invitation_policy", preset.joinPolicy);
            // The follow flag is read from the JSON captured when this listener was built, not
            // from profileObject. It is sent as 1 for true and 0 otherwise.
            intent.putExtra("is_follow", info.optJSONObject("action").optBoolean("is_follow") ? 1 : 0);
            intent.putExtra("is_owner", preset.isOwner ? 1 : 0);
            intent.putExtra("group_requests", preset.groupRequests);
            intent.putExtra("groupRoom", preset.profileJson);
            preset.startActivityForResult(intent, 17);
        }
    }
}

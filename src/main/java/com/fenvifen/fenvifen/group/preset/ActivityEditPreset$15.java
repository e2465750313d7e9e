/*
 * Click listener that submits the group edits by calling sendGroupUpdate with the activity's
 * current group id.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$15 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$15(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.sendGroupUpdate(owner.groupId);
    }
}

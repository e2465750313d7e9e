/*
 * Click handler that asks the group profile activity to join the current group when its view is
 * tapped.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private GroupProfileActivity activity;

    ToggleClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.joinGroup();
    }
}

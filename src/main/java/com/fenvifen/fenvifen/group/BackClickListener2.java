/*
 * A second click handler with the same behavior: any click on its view runs the group profile
 * activity's back-press handling.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    private GroupProfileActivity activity;

    BackClickListener2(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}

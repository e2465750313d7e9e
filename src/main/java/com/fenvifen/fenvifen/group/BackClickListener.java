/*
 * Routes a click on its view to the group profile activity's back-press handling, so the control
 * acts like the back key.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private GroupProfileActivity activity;

    BackClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}

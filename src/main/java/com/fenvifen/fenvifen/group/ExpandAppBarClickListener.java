/*
 * Click handler that fully expands the group profile activity's app bar, with the change animated
 * as the second argument requests.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

final class ExpandAppBarClickListener implements View.OnClickListener {
    private GroupProfileActivity activity;

    ExpandAppBarClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.appBar.setExpanded(true, true);
    }
}

/*
 * Adds a blank time item before the list's last child, up to a limit of 7 items. It then marks the
 * input changed and refreshes the save item.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class WaktuActivity$2 implements View.OnClickListener {
    private final WaktuActivity activity;

    WaktuActivity$2(WaktuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The last child is not an item, so childCount - 1 counts the items. At 7 items (8
        // children) nothing is added.
        if (activity.timeList.getChildCount() - 1 < 7) {
            WaktuEditItem timeItem = new WaktuEditItem(this.activity);
            this.activity.timeList.addView(timeItem, this.activity.timeList.getChildCount() - 1);
            this.activity.inputUnchanged = false;
            this.activity.updateSaveState();
        }

    }
}

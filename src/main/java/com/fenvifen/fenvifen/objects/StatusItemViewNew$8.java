/*
 * Long-press counterpart of the tap handler: it builds a fresh SBActionCardTimeline the same way,
 * also passes the owner's group-profile and timeline flags, and calls sendDataOnLong instead.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$8 implements View.OnLongClickListener {
    final StatusItemViewNew owner;

    StatusItemViewNew$8(StatusItemViewNew statusItemViewNew) {
        this.owner = statusItemViewNew;
    }

    @Override
    public boolean onLongClick(View view) {
        SBActionCardTimeline sBActionCardTimeline = new SBActionCardTimeline(this.owner.mContext, this.owner.TAG, this.owner.parentObject);
        sBActionCardTimeline.setStatusItemViewNew(this.owner);
        sBActionCardTimeline.setStatusOnGroupProfile(this.owner.isStatusOnGroupProfile);
        sBActionCardTimeline.setFromTimeline(this.owner.isFromTimeline);
        sBActionCardTimeline.setPanelStatistik(this.owner.viewHolder.panelStatistik);
        sBActionCardTimeline.setNewActionSB5x(this.owner.viewHolder.layActionButtonPost, this.owner.viewHolder.linear_horizontal_scroll_view);
        sBActionCardTimeline.sendDataOnLong();
        // Returning false leaves the long press unconsumed, so the view may still run its click
        // handling when the touch ends.
        return false;
    }
}

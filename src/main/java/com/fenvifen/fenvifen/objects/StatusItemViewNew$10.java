/*
 * Builds an SBActionCardTimeline for the outer post on each tap and passes it the group-profile
 * and from-timeline flags, the stats panel and the action-button row with its scroll view. It then
 * calls sendDataOnLong.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$10 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$10(final StatusItemViewNew outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.outer);
        // Both flags are read from outer when the tap happens, so their current values reach the
        // action object.
        sbActionCardTimeline.setStatusOnGroupProfile(this.outer.isStatusOnGroupProfile);
        sbActionCardTimeline.setFromTimeline(this.outer.isFromTimeline);
        sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
        sbActionCardTimeline.sendDataOnLong();
    }
}

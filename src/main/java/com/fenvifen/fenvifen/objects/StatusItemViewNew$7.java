/*
 * Tap handler for a status item: each click creates a new SBActionCardTimeline from the owner's
 * context, TAG and parentObject. It then hands that object the owner view, its statistic panel and
 * its action-button containers, and fires sendDataOnClick.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$7 implements View.OnClickListener {
    final StatusItemViewNew owner;

    StatusItemViewNew$7(StatusItemViewNew statusItemViewNew) {
        this.owner = statusItemViewNew;
    }

    @Override
    public void onClick(View view) {
        SBActionCardTimeline sBActionCardTimeline = new SBActionCardTimeline(this.owner.mContext, this.owner.TAG, this.owner.parentObject);
        sBActionCardTimeline.setStatusItemViewNew(this.owner);
        sBActionCardTimeline.setPanelStatistik(this.owner.viewHolder.panelStatistik);
        sBActionCardTimeline.setNewActionSB5x(this.owner.viewHolder.layActionButtonPost, this.owner.viewHolder.linear_horizontal_scroll_view);
        sBActionCardTimeline.sendDataOnClick();
    }
}

/*
 * Plain tap on a status card: builds a new SBActionCardTimeline over outer's current post JSON,
 * attaches the card view and stats panel, and calls sendDataOnClick, the same steps the
 * panelStatus case of the first listener runs.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$2 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$2(final StatusItemViewNew outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.outer);
        sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
        sbActionCardTimeline.sendDataOnClick();
    }
}

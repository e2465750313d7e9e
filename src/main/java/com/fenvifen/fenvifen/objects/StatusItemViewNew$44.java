/*
 * Click handler that builds an SBActionCardTimeline from the outer view's context, TAG and post,
 * links the item view and statistics panel, and calls sendDataOnClick, the click variant rather
 * than the long-press one.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$44 implements View.OnClickListener {
    final StatusItemViewNew outer;


    StatusItemViewNew$44(StatusItemViewNew outer) {
        this.outer = outer;
    }


    @Override
    public void onClick(View view) {
        SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.outer);
        sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
        sbActionCardTimeline.sendDataOnClick();
    }
}

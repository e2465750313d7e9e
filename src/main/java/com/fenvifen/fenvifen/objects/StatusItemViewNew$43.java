package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the action card in its long-press mode, without the group, timeline or action-button setup
 * the long-press listener adds.
 */
class StatusItemViewNew$43 implements View.OnClickListener {
    final StatusItemViewNew this$0;


    StatusItemViewNew$43(StatusItemViewNew outer) {
        this.this$0 = outer;
    }


    @Override
    public void onClick(View view) {
        SBActionCardTimeline slide2 = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        slide2.setStatusItemViewNew(this.this$0);
        slide2.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        slide2.sendDataOnLong();
    }
}

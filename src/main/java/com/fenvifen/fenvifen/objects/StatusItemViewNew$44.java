package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Same setup as the other action card opener, but sendDataOnClick selects its click mode.
 */
class StatusItemViewNew$44 implements View.OnClickListener {
    final StatusItemViewNew this$0;


    StatusItemViewNew$44(StatusItemViewNew outer) {
        this.this$0 = outer;
    }


    @Override
    public void onClick(View view) {
        SBActionCardTimeline slide2 = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        slide2.setStatusItemViewNew(this.this$0);
        slide2.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        slide2.sendDataOnClick();
    }
}

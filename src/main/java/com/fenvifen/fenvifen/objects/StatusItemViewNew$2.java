package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * A plain tap opens the post's action card with its statistics panel, without action bar or group
 * context.
 */
class StatusItemViewNew$2 implements View.OnClickListener
{
    final StatusItemViewNew this$0;

    StatusItemViewNew$2(final StatusItemViewNew this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.this$0);
        sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        sbActionCardTimeline.sendDataOnClick();
    }
}

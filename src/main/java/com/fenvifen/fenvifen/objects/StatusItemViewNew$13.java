package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Reshare handler. It has the same body as StatusItemViewNew$14 and reshares the outer post using
 * the action bar views.
 */
class StatusItemViewNew$13 implements View.OnClickListener
{
    final StatusItemViewNew this$0;

    StatusItemViewNew$13(final StatusItemViewNew this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.this$0);
        sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
        sbActionCardTimeline.goReshare();
    }
}

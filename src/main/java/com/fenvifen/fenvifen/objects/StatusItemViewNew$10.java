package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the extended action for the post. Unlike the plain-tap handlers, it also passes the
 * group-profile and timeline flags and the action button row.
 */
class StatusItemViewNew$10 implements View.OnClickListener
{
    final StatusItemViewNew this$0;

    StatusItemViewNew$10(final StatusItemViewNew this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.this$0);
        sbActionCardTimeline.setStatusOnGroupProfile(this.this$0.isStatusOnGroupProfile);
        sbActionCardTimeline.setFromTimeline(this.this$0.isFromTimeline);
        sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
        sbActionCardTimeline.sendDataOnLong();
    }
}

/*
 * Reshare handler: each tap builds a new SBActionCardTimeline over outer's current post JSON,
 * attaches the card view, stats panel and action-button row, and then calls goReshare, the only
 * call here that acts on the post.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$13 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$13(final StatusItemViewNew outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.outer);
        sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
        sbActionCardTimeline.goReshare();
    }
}

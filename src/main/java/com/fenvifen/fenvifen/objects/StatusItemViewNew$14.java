/*
 * Reshare handler with the same steps: a fresh SBActionCardTimeline over the outer post, given the
 * card view, stats panel, action-button row and scroll view, ends in goReshare on every tap.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$14 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$14(final StatusItemViewNew outer) {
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

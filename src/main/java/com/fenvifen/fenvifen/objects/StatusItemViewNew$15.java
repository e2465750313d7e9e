/*
 * Reply handler: wires a new SBActionCardTimeline to the outer card and passes it the post's
 * "action.is_spam" flag. For shared posts it also passes the post's own id, then calls goReply.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$15 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$15(final StatusItemViewNew outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.outer);
        sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
        // optBoolean with false means a post whose action lacks "is_spam" is treated as not spam.
        sbActionCardTimeline.setSpam(this.outer.parentObject.optJSONObject("action").optBoolean("is_spam", false));
        if (this.outer.parentObject.optJSONObject("action").optBoolean("is_shared", false)) {
            // The id is set only when "action.is_shared" is true, and a missing "id" gives 0; for
            // posts that are not shared, setIdReshareOri is never called.
            sbActionCardTimeline.setIdReshareOri(this.outer.parentObject.optInt("id", 0));
        }
        sbActionCardTimeline.goReply();
    }
}

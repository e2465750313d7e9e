/*
 * Down-vote handler for a status card. The captured action's "is_voted_down" decides the request:
 * "unvote" together with the grey down-vote icon, or "vote_down" with no icon change here. Either
 * way a new SBActionCardTimeline gets the outer view, stats panel and action-button row before
 * goVote.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;

import org.json.JSONObject;

class StatusItemViewNew$12 implements View.OnClickListener
{
    final StatusItemViewNew outer;
    final JSONObject action;

    StatusItemViewNew$12(final StatusItemViewNew outer, final JSONObject action) {
        this.outer = outer;
        this.action = action;
    }
    
    @Override
    public void onClick(final View view) {
        // A null action, or a missing key, sends "vote_down"; unlike the upvote handler, this path
        // does no group-membership check before calling goVote.
        if (this.action != null && this.action.optBoolean("is_voted_down")) {
            this.outer.viewHolder.btnVoteDown.setImageResource(R.drawable.downvote_abu);
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.outer);
            sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("unvote");
        }
        else {
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.outer);
            sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("vote_down");
        }
    }
}

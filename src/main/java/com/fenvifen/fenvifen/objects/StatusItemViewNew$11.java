/*
 * Toggles the upvote on a status card. The captured action's "is_voted_up" picks between sending
 * "unvote" and "vote_up". The up-vote icon is updated before a newly wired SBActionCardTimeline is
 * handed the vote through goVote.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;

import org.json.JSONObject;

/**
 * Upvote toggle. action is the post's action object captured when the listener was created.
 */
class StatusItemViewNew$11 implements View.OnClickListener
{
    final StatusItemViewNew outer;
    final JSONObject action;

    StatusItemViewNew$11(final StatusItemViewNew outer, final JSONObject action) {
        this.outer = outer;
        this.action = action;
    }
    
    @Override
    public void onClick(final View view) {
        // A null action, or one without "is_voted_up", counts as not voted, so that tap sends
        // "vote_up".
        if (this.action != null && this.action.optBoolean("is_voted_up")) {
            // The grey icon is set before goVote is called, so the button changes whatever the
            // request later does.
            this.outer.viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.outer);
            sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("unvote");
        }
        else {
            // The active icon is shown only when the post has a non-empty "group" whose
            // "action.is_member" is true; otherwise the icon is left as it was while "vote_up" is
            // still sent.
            if (this.outer.parentObject.optJSONObject("group") != null && this.outer.parentObject.optJSONObject("group").length() > 0 && this.outer.parentObject.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                this.outer.viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_active);
            }
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.outer);
            sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.outer.viewHolder.layActionButtonPost, this.outer.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("vote_up");
        }
    }
}

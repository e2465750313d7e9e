package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;

import org.json.JSONObject;

/**
 * Downvote toggle, mirroring the upvote handler with "is_voted_down" and "vote_down".
 */
class StatusItemViewNew$12 implements View.OnClickListener
{
    final StatusItemViewNew this$0;
    final JSONObject val$action;

    StatusItemViewNew$12(final StatusItemViewNew this$0, final JSONObject val$action) {
        this.this$0 = this$0;
        this.val$action = val$action;
    }
    
    @Override
    public void onClick(final View view) {
        // A null action counts as not voted, so the tap sends "vote_down".
        if (this.val$action != null && this.val$action.optBoolean("is_voted_down")) {
            // The grey icon is set before the unvote request goes out.
            this.this$0.viewHolder.btnVoteDown.setImageResource(R.drawable.downvote_abu);
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.this$0);
            sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("unvote");
        }
        else {
            // Unlike upvoting, no active icon is set and no group membership is checked.
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.this$0);
            sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("vote_down");
        }
    }
}

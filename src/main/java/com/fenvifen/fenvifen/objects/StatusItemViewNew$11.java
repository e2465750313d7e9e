package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;

import org.json.JSONObject;

/**
 * Upvote toggle. val$action is the post's action object captured when the listener was created.
 */
class StatusItemViewNew$11 implements View.OnClickListener
{
    final StatusItemViewNew this$0;
    final JSONObject val$action;

    StatusItemViewNew$11(final StatusItemViewNew this$0, final JSONObject val$action) {
        this.this$0 = this$0;
        this.val$action = val$action;
    }
    
    @Override
    public void onClick(final View view) {
        // An already upvoted post gets "unvote". A null action counts as not voted, so it sends
        // "vote_up".
        if (this.val$action != null && this.val$action.optBoolean("is_voted_up")) {
            // The icon changes before the request is sent and does not wait for its result.
            this.this$0.viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.this$0);
            sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("unvote");
        }
        else {
            // The active icon appears only for a group post whose user is a member. Otherwise the
            // icon is left as is, but the vote is still sent.
            if (this.this$0.parentObject.optJSONObject("group") != null && this.this$0.parentObject.optJSONObject("group").length() > 0 && this.this$0.parentObject.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                this.this$0.viewHolder.btnVoteUp.setImageResource(R.drawable.upvote_active);
            }
            final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
            sbActionCardTimeline.setStatusItemViewNew(this.this$0);
            sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
            sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
            sbActionCardTimeline.goVote("vote_up");
        }
    }
}

package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusItemViewNew$15 implements View.OnClickListener
{
    final StatusItemViewNew this$0;

    StatusItemViewNew$15(final StatusItemViewNew this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.this$0.mContext, this.this$0.TAG, this.this$0.parentObject);
        sbActionCardTimeline.setStatusItemViewNew(this.this$0);
        sbActionCardTimeline.setPanelStatistik(this.this$0.viewHolder.panelStatistik);
        sbActionCardTimeline.setNewActionSB5x(this.this$0.viewHolder.layActionButtonPost, this.this$0.viewHolder.linear_horizontal_scroll_view);
        // The post must carry an "action" object, because its flags are read without a null check.
        // A missing "is_spam" means false.
        sbActionCardTimeline.setSpam(this.this$0.parentObject.optJSONObject("action").optBoolean("is_spam", false));
        if (this.this$0.parentObject.optJSONObject("action").optBoolean("is_shared", false)) {
            // For a shared post, the outer post's "id" (0 if absent) is passed as the original
            // reshare id before the reply opens.
            sbActionCardTimeline.setIdReshareOri(this.this$0.parentObject.optInt("id", 0));
        }
        sbActionCardTimeline.goReply();
    }
}

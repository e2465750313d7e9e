package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

/**
 * Runs when an unfollow is confirmed. It resets the reshared author's button to FOLLOW in grey2
 * before sending the unfollow.
 */
class StatusItemViewNew$47$1 implements Runnable {
    final StatusItemViewNew$47 this$1;


    StatusItemViewNew$47$1(StatusItemViewNew$47 outer) {
        this.this$1 = outer;
    }


    @Override
    public void run() {
        this.this$1.this$0.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.this$1.this$0.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(this.this$1.this$0.mContext, R.color.grey2));
        this.this$1.this$0.goUnfollowUser(this.this$1.val$authoBawah.optInt("id"), this.this$1.val$authoBawah);
    }
}

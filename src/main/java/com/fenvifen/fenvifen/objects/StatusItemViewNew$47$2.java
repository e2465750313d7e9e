package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

/**
 * Runs when cancelling a pending follow is confirmed. It resets the reshared button to FOLLOW in
 * grey2, then withdraws the request.
 */
class StatusItemViewNew$47$2 implements Runnable {
    final StatusItemViewNew$47 this$1;


    StatusItemViewNew$47$2(StatusItemViewNew$47 outer) {
        this.this$1 = outer;
    }


    @Override
    public void run() {
        this.this$1.this$0.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.this$1.this$0.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(this.this$1.this$0.mContext, R.color.grey2));
        this.this$1.this$0.cancelReqFollow(this.this$1.val$authoBawah.optInt("id"), this.this$1.val$authoBawah);
    }
}

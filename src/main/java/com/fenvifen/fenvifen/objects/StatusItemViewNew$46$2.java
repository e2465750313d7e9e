package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

/**
 * Runs when cancelling a pending follow is confirmed. It resets the button to FOLLOW in grey2,
 * then withdraws the request.
 */
class StatusItemViewNew$46$2 implements Runnable {
    final StatusItemViewNew$46 this$1;


    StatusItemViewNew$46$2(StatusItemViewNew$46 outer) {
        this.this$1 = outer;
    }


    @Override
    public void run() {
        this.this$1.this$0.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.this$1.this$0.viewHolder.btnJoinRQRO.setTextColor(ContextCompat.getColor(this.this$1.this$0.mContext, R.color.grey2));
        this.this$1.this$0.cancelReqFollow(this.this$1.val$authorAtas.optInt("id"), this.this$1.val$authorAtas);
    }
}

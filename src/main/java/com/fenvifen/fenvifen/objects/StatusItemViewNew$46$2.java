/*
 * Confirmed cancel of a pending follow for the quoted author: the button shows FOLLOW in grey2 at
 * once, without waiting for the reply, then cancelReqFollow runs with the author's id and JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$46$2 implements Runnable {
    final StatusItemViewNew$46 outer;


    StatusItemViewNew$46$2(StatusItemViewNew$46 outer) {
        this.outer = outer;
    }


    @Override
    public void run() {
        this.outer.outer.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.outer.outer.viewHolder.btnJoinRQRO.setTextColor(ContextCompat.getColor(this.outer.outer.mContext, R.color.grey2));
        this.outer.outer.cancelReqFollow(this.outer.authorAtas.optInt("id"), this.outer.authorAtas);
    }
}

/*
 * Confirmed cancel of a pending follow for the reshared author: btnJoinFromReshared returns to
 * FOLLOW in grey2 before any reply, then cancelReqFollow runs with the id and JSON from
 * authoBawah.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$47$2 implements Runnable {
    final StatusItemViewNew$47 outer;


    StatusItemViewNew$47$2(StatusItemViewNew$47 outer) {
        this.outer = outer;
    }


    @Override
    public void run() {
        this.outer.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.outer.outer.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(this.outer.outer.mContext, R.color.grey2));
        this.outer.outer.cancelReqFollow(this.outer.authoBawah.optInt("id"), this.outer.authoBawah);
    }
}

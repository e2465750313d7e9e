/*
 * Confirmed-unfollow action for the quoted author: resets btnJoinRQRO to FOLLOW with grey2 text at
 * once, before the server answers, then calls goUnfollowUser with the author's id and JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$46$1 implements Runnable {
    final StatusItemViewNew$46 outer;


    StatusItemViewNew$46$1(StatusItemViewNew$46 outer) {
        this.outer = outer;
    }


    @Override
    public void run() {
        this.outer.outer.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.outer.outer.viewHolder.btnJoinRQRO.setTextColor(ContextCompat.getColor(this.outer.outer.mContext, R.color.grey2));
        this.outer.outer.goUnfollowUser(this.outer.authorAtas.optInt("id"), this.outer.authorAtas);
    }
}

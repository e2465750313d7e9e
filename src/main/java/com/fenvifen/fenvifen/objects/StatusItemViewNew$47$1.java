/*
 * Confirmed-unfollow action for the reshared author: sets btnJoinFromReshared back to FOLLOW with
 * grey2 text at once, then asks the outer view to unfollow the id from authoBawah, passing the
 * same JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;

class StatusItemViewNew$47$1 implements Runnable {
    final StatusItemViewNew$47 outer;


    StatusItemViewNew$47$1(StatusItemViewNew$47 outer) {
        this.outer = outer;
    }


    @Override
    public void run() {
        this.outer.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOW);
        this.outer.outer.viewHolder.btnJoinFromReshared.setTextColor(ContextCompat.getColor(this.outer.outer.mContext, R.color.grey2));
        this.outer.outer.goUnfollowUser(this.outer.authoBawah.optInt("id"), this.outer.authoBawah);
    }
}

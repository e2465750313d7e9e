/*
 * Click handler for the reshared author's follow button, following the same pattern as the
 * quoted-author handler but on btnJoinFromReshared: an unfollow confirmation when followed, a
 * cancel confirmation when pending, otherwise an immediate follow. Confirmations run $47$1 or
 * $47$2.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

/**
 * Follow button for the reshared post's author. Every branch reads its flags, id and name from
 * authoBawah and fullNameBawah.
 */
class StatusItemViewNew$47 implements View.OnClickListener {
    final StatusItemViewNew outer;
    final JSONObject authoBawah;
    final JSONObject authorAtas;
    final String fullNameBawah;


    StatusItemViewNew$47(StatusItemViewNew outer, JSONObject authoBawah, String fullNameBawah, JSONObject authorAtas) {
        this.outer = outer;
        this.authoBawah = authoBawah;
        this.fullNameBawah = fullNameBawah;
        this.authorAtas = authorAtas;
    }


    @Override
    public void onClick(View view) {
        // Flag order matters: is_follow wins over is_pending, and an object lacking both goes
        // straight to the follow branch.
        if (this.authoBawah.optBoolean("is_follow")) {
            AppUtils.showConfirmDialog(this.outer.mContext, this.outer.mContext.getString(R.string.unfollow) + " " + this.fullNameBawah + "?", String.format(this.outer.mContext.getString(R.string.notif_message_unfollow), this.fullNameBawah + ""), new StatusItemViewNew$47$1(this), R.drawable.alert);
        } else if (this.authoBawah.optBoolean("is_pending")) {
            // The title is empty; the question goes in the message as the cancel string, a space,
            // the name and a question mark.
            AppUtils.showConfirmDialog(this.outer.mContext, "", this.outer.mContext.getString(R.string.cancel_follow_this_user_) + " " + this.fullNameBawah + "?", new StatusItemViewNew$47$2(this), R.drawable.alert);
        } else {
            this.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOWED);
            // The button and JSON passed along let the follow response mark this same button
            // pending and update these flags.
            this.outer.goFollowUser(this.authoBawah.optInt("id"), this.authoBawah, this.outer.viewHolder.btnJoinFromReshared);
        }
    }
}

package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

/**
 * Follow button for the reshared post's author. Every branch reads its flags, id and name from
 * val$authoBawah and val$fullNameBawah.
 */
class StatusItemViewNew$47 implements View.OnClickListener {
    final StatusItemViewNew this$0;
    final JSONObject val$authoBawah;
    final JSONObject val$authorAtas;
    final String val$fullNameBawah;


    StatusItemViewNew$47(StatusItemViewNew outer, JSONObject authoBawah, String fullNameBawah, JSONObject authorAtas) {
        this.this$0 = outer;
        this.val$authoBawah = authoBawah;
        this.val$fullNameBawah = fullNameBawah;
        this.val$authorAtas = authorAtas;
    }


    @Override
    public void onClick(View view) {
        // is_follow is checked before is_pending, and both ask for confirmation. Otherwise
        // FOLLOWED is shown at once and the follow request sent.
        if (this.val$authoBawah.optBoolean("is_follow")) {
            AppUtils.showConfirmDialog(this.this$0.mContext, this.this$0.mContext.getString(R.string.unfollow) + " " + this.val$fullNameBawah + "?", String.format(this.this$0.mContext.getString(R.string.notif_message_unfollow), this.val$fullNameBawah + ""), new StatusItemViewNew$47$1(this), R.drawable.alert);
        } else if (this.val$authoBawah.optBoolean("is_pending")) {
            AppUtils.showConfirmDialog(this.this$0.mContext, "", this.this$0.mContext.getString(R.string.cancel_follow_this_user_) + " " + this.val$fullNameBawah + "?", new StatusItemViewNew$47$2(this), R.drawable.alert);
        } else {
            this.this$0.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.FOLLOWED);
            this.this$0.goFollowUser(this.val$authoBawah.optInt("id"), this.val$authoBawah, this.this$0.viewHolder.btnJoinFromReshared);
        }
    }
}

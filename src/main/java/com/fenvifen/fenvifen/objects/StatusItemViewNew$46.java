package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

/**
 * Follow button for the quoted post's author, with three actions chosen from the val$authorAtas
 * flags.
 */
class StatusItemViewNew$46 implements View.OnClickListener {
    final StatusItemViewNew this$0;
    final JSONObject val$authorAtas;
    final String val$fullname;


    StatusItemViewNew$46(StatusItemViewNew outer, JSONObject authorAtas, String fullname) {
        this.this$0 = outer;
        this.val$authorAtas = authorAtas;
        this.val$fullname = fullname;
    }


    @Override
    public void onClick(View view) {
        // is_follow is checked before is_pending, and both paths ask for confirmation first. A
        // plain follow sets FOLLOWED at once and sends.
        if (this.val$authorAtas.optBoolean("is_follow")) {
            AppUtils.showConfirmDialog(this.this$0.mContext, this.this$0.mContext.getString(R.string.unfollow) + " " + this.val$fullname + "?", String.format(this.this$0.mContext.getString(R.string.notif_message_unfollow), this.val$fullname + ""), new StatusItemViewNew$46$1(this), R.drawable.alert);
        } else if (this.val$authorAtas.optBoolean("is_pending")) {
            AppUtils.showConfirmDialog(this.this$0.mContext, "", this.this$0.mContext.getString(R.string.cancel_follow_this_user_) + " " + this.val$fullname + "?", new StatusItemViewNew$46$2(this), R.drawable.alert);
        } else {
            this.this$0.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOWED);
            // The response may switch the button to PENDING.
            this.this$0.goFollowUser(this.val$authorAtas.optInt("id"), this.val$authorAtas, this.this$0.viewHolder.btnJoinRQRO);
        }
    }
}

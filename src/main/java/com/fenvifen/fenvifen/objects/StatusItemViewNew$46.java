/*
 * Click handler for the quoted author's follow button that picks one of three actions from
 * authorAtas: ask to unfollow, ask to cancel a pending request, or follow at once. The two confirm
 * dialogs run $46$1 or $46$2 on confirmation, which reset the button and call the outer view's
 * request method.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

/**
 * Follow button for the quoted post's author, with three actions chosen from the authorAtas
 * flags.
 */
class StatusItemViewNew$46 implements View.OnClickListener {
    final StatusItemViewNew outer;
    final JSONObject authorAtas;
    final String fullname;


    StatusItemViewNew$46(StatusItemViewNew outer, JSONObject authorAtas, String fullname) {
        this.outer = outer;
        this.authorAtas = authorAtas;
        this.fullname = fullname;
    }


    @Override
    public void onClick(View view) {
        // is_follow is checked first, so an author flagged both followed and pending gets the
        // unfollow dialog; missing flags read as false.
        if (this.authorAtas.optBoolean("is_follow")) {
            AppUtils.showConfirmDialog(this.outer.mContext, this.outer.mContext.getString(R.string.unfollow) + " " + this.fullname + "?", String.format(this.outer.mContext.getString(R.string.notif_message_unfollow), this.fullname + ""), new StatusItemViewNew$46$1(this), R.drawable.alert);
        } else if (this.authorAtas.optBoolean("is_pending")) {
            AppUtils.showConfirmDialog(this.outer.mContext, "", this.outer.mContext.getString(R.string.cancel_follow_this_user_) + " " + this.fullname + "?", new StatusItemViewNew$46$2(this), R.drawable.alert);
        } else {
            // Shows FOLLOWED before the request is sent; the response handler may change it to
            // PENDING.
            this.outer.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.FOLLOWED);
            this.outer.goFollowUser(this.authorAtas.optInt("id"), this.authorAtas, this.outer.viewHolder.btnJoinRQRO);
        }
    }
}

/*
 * Join button click handler that is bound once a pending request has been cleared.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PostDetailViewLite$50$1$1 implements View.OnClickListener {
    final PostDetailViewLite$50$1 outer;

    PostDetailViewLite$50$1$1(final PostDetailViewLite$50$1 outer) {
        this.outer = outer;
    }

    public void onClick(final View v) {
        // If the cached group JSON marks the user as a member, the user must confirm a dialog
        // naming the group before leaving. Otherwise a "follow" action is sent right away.
        if (this.outer.outer.postDetailView.itemJson.optJSONObject("group").optBoolean("is_member")) {
            AppUtils.showConfirmDialog(this.outer.outer.postDetailView.context, "", this.outer.outer.postDetailView.context.getString(R.string.leave_confirm) + " +" + this.outer.outer.postDetailView.itemJson.optJSONObject("group").optString("group_name") + "?", new PostDetailViewLite$50$1$1$1(this), 0);
        } else {
            this.outer.outer.postDetailView.goActionGroup("follow");
        }
    }
}

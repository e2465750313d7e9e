package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Join button handler installed after a pending request is cancelled.
 */
class PostDetailViewLite$50$1$1 implements View.OnClickListener {
    final PostDetailViewLite$50$1 this$2;

    PostDetailViewLite$50$1$1(final PostDetailViewLite$50$1 this$2) {
        this.this$2 = this$2;
    }

    public void onClick(final View v) {
        // Members are asked to confirm before leaving. Non-members follow at once, with no dialog.
        if (this.this$2.this$1.this$0.itemJson.optJSONObject("group").optBoolean("is_member")) {
            AppUtils.showConfirmDialog(this.this$2.this$1.this$0.context, "", this.this$2.this$1.this$0.context.getString(R.string.leave_confirm) + " +" + this.this$2.this$1.this$0.itemJson.optJSONObject("group").optString("group_name") + "?", new PostDetailViewLite$50$1$1$1(this), 0);
        } else {
            this.this$2.this$1.this$0.goActionGroup("follow");
        }
    }
}

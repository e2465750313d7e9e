package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Tap on a post of a group the user has not joined: offers to join the group first.
 */
final class PostDetailViewLite$37 implements View.OnClickListener, Runnable {
    final PostDetailViewLite this$0;

    PostDetailViewLite$37(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showConfirmDialog(this$0.context, "", this$0.context.getString(R.string.join) + " +"
                + this$0.itemJson.optJSONObject("group").optString("group_name") + "?", this, 0);
    }

    @Override
    public void run() {
        this$0.goActionGroup("follow");
    }
}

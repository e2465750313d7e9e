package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;


/**
 * Confirm button of the cancel-request dialog: cancels the pending join request to this post's
 * group.
 */
class PostDetailViewLite$50 implements DialogInterface.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$50(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        this.this$0.goActionGroup("cancel");
        dialog.dismiss();
    }
}

package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;


/**
 * Confirm button of the cancel-request dialog: cancels the pending join request to this post's
 * group.
 */
class PostDetailViewLite$50 implements DialogInterface.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$50(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        this.postDetailView.goActionGroup("cancel");
        dialog.dismiss();
    }
}

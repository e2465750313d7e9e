/*
 * Dialog button listener that only dismisses the dialog and leaves the post and its group state
 * unchanged.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class PostDetailViewLite$51 implements DialogInterface.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$51(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

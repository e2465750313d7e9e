package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

/**
 * Dismiss button. It closes the dialog and leaves the group state unchanged.
 */
class PostDetailViewLite$51 implements DialogInterface.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$51(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

/*
 * Positive button of the reshare dialog for a post not yet shared. It calls goReshare with the
 * view's statusId to reshare the original, then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class PostDetailView$8$3 implements DialogInterface.OnClickListener {
    final PostDetailView$8 parent;

    PostDetailView$8$3(final PostDetailView$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.parent.postDetailView.goReshare(this.parent.postDetailView.statusId);
        dialogInterface.dismiss();
    }
}

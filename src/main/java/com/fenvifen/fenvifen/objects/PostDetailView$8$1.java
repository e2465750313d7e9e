/*
 * Positive button of the reshare dialog for an already shared post. It calls undoReshare with the
 * view's statusId and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class PostDetailView$8$1 implements DialogInterface.OnClickListener {
    final PostDetailView$8 parent;

    PostDetailView$8$1(final PostDetailView$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.parent.postDetailView.undoReshare(this.parent.postDetailView.statusId);
        dialogInterface.dismiss();
    }
}

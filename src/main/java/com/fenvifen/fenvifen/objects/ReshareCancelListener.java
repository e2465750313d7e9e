/*
 * Dialog button handler that asks the parent view to undo the reshare of its current statusId and
 * then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ReshareCancelListener implements DialogInterface.OnClickListener {
    final PostDetailViewLite$8 reshareClickListener;

    ReshareCancelListener(PostDetailViewLite$8 parent) {
        this.reshareClickListener = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        this.reshareClickListener.postDetailViewLite.undoReshare(this.reshareClickListener.postDetailViewLite.statusId);
        dialog.dismiss();
    }
}

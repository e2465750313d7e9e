/*
 * Dialog button handler that reshares the current post as it is: it asks the parent view to
 * reshare its statusId and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class OriginalReshareListener implements DialogInterface.OnClickListener {
    final PostDetailViewLite$8 reshareClickListener;

    OriginalReshareListener(PostDetailViewLite$8 parent) {
        this.reshareClickListener = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        this.reshareClickListener.postDetailViewLite.goReshare(this.reshareClickListener.postDetailViewLite.statusId);
        dialog.dismiss();
    }
}

/*
 * Confirm listener for the delete dialog: it asks the owning item to delete its post, then closes
 * the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationSmallItemView$34 implements DialogInterface.OnClickListener {
    final ConversationSmallItemView owner;

    ConversationSmallItemView$34(ConversationSmallItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteStatus();
        dialog.dismiss();
    }
}

/*
 * Confirm-button handler for a delete prompt: it asks the owning view to delete its status, then
 * closes the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$43 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$43(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.deleteStatus();
        dialog.dismiss();
    }
}

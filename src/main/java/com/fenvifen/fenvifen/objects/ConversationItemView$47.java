/*
 * Confirm-button handler that undoes the owning item's reshare, passing its JSON id (0 when
 * absent, per optInt), then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$47 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$47(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.undoReshare(this.owner.itemJson.optInt("id"));
        dialog.dismiss();
    }
}

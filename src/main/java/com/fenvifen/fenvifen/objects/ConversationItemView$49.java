/*
 * Confirm-button handler that reshares the owning item by its JSON id, which optInt turns into 0
 * when absent, then dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$49 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$49(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.goReshare(this.owner.itemJson.optInt("id"));
        dialog.dismiss();
    }
}

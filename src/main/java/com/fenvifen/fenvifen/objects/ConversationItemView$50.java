/*
 * Dialog button handler with the same effect as the other goShare handler: it starts the owner's
 * share flow, then dismisses.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$50 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$50(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.goShare();
        dialog.dismiss();
    }
}

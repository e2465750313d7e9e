/*
 * Dialog button handler that starts the owning view's share flow through goShare, then dismisses
 * the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$48 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$48(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.goShare();
        dialog.dismiss();
    }
}

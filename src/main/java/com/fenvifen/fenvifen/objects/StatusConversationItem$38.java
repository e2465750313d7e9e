/*
 * Positive button of a confirmation dialog. It starts the item's deleteStatus and then dismisses
 * the dialog, so deletion begins before the dialog closes.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class StatusConversationItem$38 implements android.content.DialogInterface.OnClickListener {
    final StatusConversationItem owner;

    StatusConversationItem$38(final StatusConversationItem owner) {
        super();
        this.owner = owner;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.owner.deleteStatus();
        dialogInterface.dismiss();
    }
}

/*
 * Dialog button that only dismisses the dialog and leaves the owning item untouched.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class StatusConversationItem$41 implements android.content.DialogInterface.OnClickListener {
    final StatusConversationItem owner;

    StatusConversationItem$41(final StatusConversationItem owner) {
        super();
        this.owner = owner;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}

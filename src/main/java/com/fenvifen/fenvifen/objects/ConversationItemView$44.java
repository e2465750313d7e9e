package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$44 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$44(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Cancel button: only closes the dialog, so nothing is deleted.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

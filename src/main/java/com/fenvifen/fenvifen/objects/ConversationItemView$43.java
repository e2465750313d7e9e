package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$43 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$43(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Confirm button: deletes the status, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.deleteStatus();
        dialog.dismiss();
    }
}

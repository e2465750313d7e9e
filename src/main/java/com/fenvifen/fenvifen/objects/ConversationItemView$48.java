package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$48 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$48(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Positive button: starts sharing the item, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.goShare();
        dialog.dismiss();
    }
}

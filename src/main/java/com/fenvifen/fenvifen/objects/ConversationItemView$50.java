package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$50 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$50(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Starts sharing the item, then closes the dialog. This is the same action as
     * ConversationItemView$48.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.goShare();
        dialog.dismiss();
    }
}

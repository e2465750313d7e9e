package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$47 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$47(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Confirm button: undoes the reshare of this item's id, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.undoReshare(this.this$0.itemJson.optInt("id"));
        dialog.dismiss();
    }
}

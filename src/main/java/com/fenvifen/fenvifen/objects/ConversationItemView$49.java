package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$49 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$49(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Confirm button: reshares this item by its id, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.goReshare(this.this$0.itemJson.optInt("id"));
        dialog.dismiss();
    }
}

/*
 * Button handler that only dismisses its dialog; the owning view it holds is never touched.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationItemView$44 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;

    ConversationItemView$44(ConversationItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

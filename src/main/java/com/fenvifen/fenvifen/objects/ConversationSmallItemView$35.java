/*
 * Cancel listener that only closes the dialog; the owning item and its post are left untouched.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationSmallItemView$35 implements DialogInterface.OnClickListener {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$35(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

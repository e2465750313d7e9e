/*
 * Click listener that opens the owning item view's dialog menu by calling showDialogMenu whenever
 * its view is tapped.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$30 implements View.OnClickListener {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$30(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.showDialogMenu();
   }
}

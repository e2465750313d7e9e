/*
 * Click listener that starts a reply to the owning conversation item by calling its
 * replyConversation method on each tap.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$31 implements View.OnClickListener {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$31(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.replyConversation();
   }
}

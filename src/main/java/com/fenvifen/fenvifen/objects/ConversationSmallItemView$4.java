/*
 * Click listener that opens the group profile when the item was posted as a group with a positive
 * id, and otherwise opens the user profile from userJson.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$4 implements View.OnClickListener {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$4(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if(this.owner.asGroup != null && this.owner.asGroup.optInt("id", 0) > 0) {
         this.owner.showProfileAsGroup();
      } else {
         this.owner.showProfile(this.owner.userJson);
      }

   }
}

/*
 * Click listener that opens the profile of the item's user from userJson on every tap.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$5 implements View.OnClickListener {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$5(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.showProfile(this.owner.userJson);
   }
}

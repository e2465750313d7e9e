/*
 * Debounced click handler for a user mention span that opens the profile of the mentioned user,
 * using the mention JSON captured at construction.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class ConversationSmallItemView$7 extends DebouncedClickListener {
   final ConversationSmallItemView owner;
   final JSONObject userMention;

   ConversationSmallItemView$7(ConversationSmallItemView owner, JSONObject userMention) {
      this.owner = owner;
      this.userMention = userMention;
   }

   public void onClick(View view) {
      this.owner.showProfile(this.userMention);
   }
}

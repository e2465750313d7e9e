/*
 * Debounced click handler for a group name span: it starts GroupProfileActivity and passes the
 * captured group name as the groupName extra, using the item view's context.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

class ConversationSmallItemView$8 extends DebouncedClickListener {
   final ConversationSmallItemView owner;
   final String groupName;

   ConversationSmallItemView$8(ConversationSmallItemView owner, String groupName) {
      this.owner = owner;
      this.groupName = groupName;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.owner.getContext(), GroupProfileActivity.class);
      intent.putExtra("groupName", this.groupName);
      this.owner.getContext().startActivity(intent);
   }
}

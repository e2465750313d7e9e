/*
 * Second long-press handler with the same rule as StatusConversationItem$11: no menu for bulletin
 * items or private conversation details.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$12
  implements View.OnLongClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$12(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    if ((!item.tag.equalsIgnoreCase("bulletin")) && (!item.isPrivateConDetail)) {
      item.showDialogMenu();
    }
    // It returns false, so the long press is not marked as consumed.
    return false;
  }
}

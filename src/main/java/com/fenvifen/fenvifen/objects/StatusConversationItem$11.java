/*
 * Long-press handler that opens the item's dialog menu, except on bulletin items and in private
 * conversation details.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$11
  implements View.OnLongClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$11(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    // The tag is compared ignoring case, so "Bulletin" is also skipped.
    if ((!item.tag.equalsIgnoreCase("bulletin")) && (!item.isPrivateConDetail)) {
      item.showDialogMenu();
    }
    // Returning false reports the long press as not consumed.
    return false;
  }
}

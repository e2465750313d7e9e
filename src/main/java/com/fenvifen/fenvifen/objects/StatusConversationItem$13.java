/*
 * On a click, opens the profile of the author held in item.userJson.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$13
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$13(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // The profile is taken from the item's userJson each time, so the listener does not hold a
    // copy of it.
    item.showProfile(item.userJson);
  }
}

/*
 * Click handler that chooses between a group profile and the author's profile, depending on
 * whether the post is shown as a group.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$14
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$14(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // optInt falls back to 0, so a missing group id or an id of 0 or less opens the author's
    // profile instead.
    if ((item.asGroup != null) && (item.asGroup.optInt("id", 0) > 0)) {
      item.showProfileAsGroup();
      return;
    }
    item.showProfile(item.userJson);
  }
}

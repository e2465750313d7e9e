/*
 * Click on the up-vote button, which delegates to the item's goVoteUp.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$26
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$26(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    item.goVoteUp();
  }
}

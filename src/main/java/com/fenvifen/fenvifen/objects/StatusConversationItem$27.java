/*
 * Click on the down-vote button, which calls goVoteDown with the value 2.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$27
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$27(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    item.goVoteDown(2);
  }
}

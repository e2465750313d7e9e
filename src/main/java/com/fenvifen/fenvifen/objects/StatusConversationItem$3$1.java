/*
 * Listener that the load-next callback attaches after a load, so that the next tap fetches the
 * following page of replies.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$3$1
  implements View.OnClickListener
{
  final StatusConversationItem$3 parent;

  StatusConversationItem$3$1(StatusConversationItem$3 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onClick(View view)
  {
    // The call reaches the conversation item through the parent callback's item field.
    parent.item.getBottomReplies(RequestType.LOAD_NEXT);
  }
}

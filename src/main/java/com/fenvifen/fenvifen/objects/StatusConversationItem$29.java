/*
 * Click on the load-next control, which fetches later replies without debouncing.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$29
  implements View.OnClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$29(StatusConversationItem item)
  {
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // LOAD_NEXT selects the conversation_next cursor and the load-next callback.
    item.getBottomReplies(RequestType.LOAD_NEXT);
  }
}

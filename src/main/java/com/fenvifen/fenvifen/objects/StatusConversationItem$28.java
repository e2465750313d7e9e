/*
 * Debounced click on the load-previous control, which fetches earlier replies.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.actions.DebouncedClickListener;

class StatusConversationItem$28
  extends DebouncedClickListener
{
  final StatusConversationItem item;

  StatusConversationItem$28(StatusConversationItem item)
  {
    super();
    this.item = item;
  }
  
  @Override
  public void onSingleClick(View view)
  {
    // LOAD_PREVIOUS makes the request use the conversation_prev cursor and the load-previous
    // callback.
    item.getBottomReplies(RequestType.LOAD_PREVIOUS);
  }
}

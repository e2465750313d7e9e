/*
 * Touch listener that never consumes touch events, so each event passes on to the view's other
 * handlers.
 */
package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

class StatusConversationItem$10
  implements View.OnTouchListener
{
  /**
   * The item argument is accepted but not stored.
   */
  StatusConversationItem$10(StatusConversationItem item)
  {
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }
}

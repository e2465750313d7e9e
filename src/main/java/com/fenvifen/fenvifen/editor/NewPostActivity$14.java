/*
 * Touch listener that resets the bottom bar and hides the footer (8 is View.GONE) on every touch
 * event.
 */
package com.fenvifen.fenvifen.editor;

import android.view.MotionEvent;
import android.view.View;

final class NewPostActivity$14
  implements View.OnTouchListener
{
  private NewPostActivity activity;
  
  NewPostActivity$14(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.bottomBar.resetPanel(true);
    this.activity.footerLayout.setVisibility(8);
    // For image shares the edit text is made focusable in touch mode again before access$16900 is
    // called with false.
    if (this.activity.imageShare)
    {
      this.activity.postEditText.setFocusableInTouchMode(true);
      this.activity.postEditText.setFocusable(true);
      NewPostActivity.access$16900(this.activity, false);
    }
    // Returning false leaves the touch unconsumed, so the touched view still handles it as usual.
    return false;
  }
}

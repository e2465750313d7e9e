package com.fenvifen.fenvifen;

import android.view.View;
import android.view.WindowManager;

final class DisplayImageActivity$29
  implements it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener
{
  private DisplayImageActivity activity;

  DisplayImageActivity$29(DisplayImageActivity activity)
  {
    this.activity = activity;
  }

  // Toggles the bottom bar and the fullscreen window flag
  @Override
  public final void onSingleTapConfirmed()
  {
    // A true isJaga means the bar is hidden and FLAG_FULLSCREEN is set. Each call flips both together, so
    // they stay in step.
    if (this.activity.isJaga)
    {
      this.activity.bottomLayout.setVisibility(View.VISIBLE);
      this.activity.isJaga = false;
      WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
      // The attributes are read, edited and set back because editing alone does not apply the
      // change to the window.
      attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      this.activity.getWindow().setAttributes(attributes);
      return;
    }
    // INVISIBLE keeps the bar's space in the layout, unlike GONE.
    this.activity.bottomLayout.setVisibility(View.INVISIBLE);
    this.activity.isJaga = true;
    WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
    attributes.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | attributes.flags);
    this.activity.getWindow().setAttributes(attributes);
  }
}

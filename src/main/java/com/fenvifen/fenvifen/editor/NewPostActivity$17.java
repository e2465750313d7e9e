package com.fenvifen.fenvifen.editor;

import android.app.Activity;

import com.fenvifen.fenvifen.helpers.DataChangeListener;

final class NewPostActivity$17
  implements DataChangeListener
{
  private NewPostActivity activity;
  
  NewPostActivity$17(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onDataChanged(boolean firstTime)
  {
    // True posts SmileyStickerPanel$9 to the panel's UI thread, and the panel context must be an
    // Activity or the cast throws. False refreshes directly on the calling thread.
    if (firstTime)
    {
      SmileyStickerPanel panel = this.activity.bottomBar;
      ((Activity) panel.getContext()).runOnUiThread(new SmileyStickerPanel$9(panel));
      return;
    }
    this.activity.bottomBar.refreshStickers();
  }
}

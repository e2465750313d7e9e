/*
 * A load callback for a manual reload: a start shows the loading bar, a success hides both
 * controls, and a failure shows the reload button again. Unlike the position-bound
 * DisplayImageActivity$30, it never checks currentIndex, so it changes the controls for whichever
 * page is on screen.
 */
package com.fenvifen.fenvifen;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;

final class DisplayImageActivity$32$1
  implements ImageLoadCallback
{
  private DisplayImageActivity$32 parent;

  DisplayImageActivity$32$1(DisplayImageActivity$32 parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onLoadSuccess()
  {
    this.parent.activity.loadingBar.setVisibility(View.GONE);
    this.parent.activity.reloadButton.setVisibility(View.GONE);
  }

  @Override
  public final void onLoadFailed()
  {
    this.parent.activity.loadingBar.setVisibility(View.GONE);
    this.parent.activity.reloadButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onLoadStart()
  {
    this.parent.activity.loadingBar.setVisibility(View.VISIBLE);
    this.parent.activity.reloadButton.setVisibility(View.GONE);
  }

  @Override
  public final void onLoadCleared()
  {
    AppUtils.noop();
  }
}

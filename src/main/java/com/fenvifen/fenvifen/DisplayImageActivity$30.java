/*
 * A load callback tied to one pager position. It drives the activity's shared loading bar and
 * reload button only while that position equals the static currentIndex, so loads for pages off
 * screen never touch the controls of the page being viewed. A start shows the bar, a success hides
 * both controls, and a failure swaps the bar for the reload button.
 */
package com.fenvifen.fenvifen;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;

final class DisplayImageActivity$30
  implements ImageLoadCallback
{
  private DisplayImageActivity activity;
  private int position;

  DisplayImageActivity$30(DisplayImageActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onLoadSuccess()
  {
    // currentIndex is read when the callback fires, not when it was created, so a page that
    // becomes current during its load still shows the result.
    if (DisplayImageActivity.currentIndex == this.position)
    {
      this.activity.loadingBar.setVisibility(View.GONE);
      this.activity.reloadButton.setVisibility(View.GONE);
    }
    new StringBuilder("...=> ").append(this.position);
    AppUtils.noopAlt();
  }

  @Override
  public final void onLoadFailed()
  {
    if (DisplayImageActivity.currentIndex == this.position)
    {
      this.activity.loadingBar.setVisibility(View.GONE);
      this.activity.reloadButton.setVisibility(View.VISIBLE);
    }
    new StringBuilder("...=> ").append(this.position);
    AppUtils.noopAlt();
  }

  @Override
  public final void onLoadStart()
  {
    new StringBuilder("...=> ").append(this.position);
    AppUtils.noopAlt();
    // Only the page on screen shows the spinner.
    if (DisplayImageActivity.currentIndex == this.position)
    {
      this.activity.loadingBar.setVisibility(View.VISIBLE);
      this.activity.reloadButton.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onLoadCleared()
  {
    AppUtils.noop();
  }
}

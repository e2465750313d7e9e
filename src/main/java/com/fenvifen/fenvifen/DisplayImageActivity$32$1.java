package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;

/**
 * Load callbacks for a retry from the reload button. They update the bar and button without
 * checking the current position.
 */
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
    this.parent.activity.loadingBar.setVisibility(8);
    this.parent.activity.reloadButton.setVisibility(8);
  }

  @Override
  public final void onLoadFailed()
  {
    this.parent.activity.loadingBar.setVisibility(8);
    this.parent.activity.reloadButton.setVisibility(0);
  }

  @Override
  public final void onLoadStart()
  {
    this.parent.activity.loadingBar.setVisibility(0);
    this.parent.activity.reloadButton.setVisibility(8);
  }

  @Override
  public final void onLoadCleared()
  {
    AppUtils.noop();
  }
}

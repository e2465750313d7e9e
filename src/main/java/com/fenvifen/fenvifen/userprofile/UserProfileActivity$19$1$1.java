/*
 * Runnable that makes ropeView as tall as itemViewLayout once that layout has a height. For
 * example, a 900 px item area gives a 900 px rope. A height of 0 leaves the rope unchanged.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.ViewGroup;

final class UserProfileActivity$19$1$1
  implements Runnable
{
  private UserProfileActivity$19$1 owner;
  
  UserProfileActivity$19$1$1(UserProfileActivity$19$1 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    if (this.owner.request.activity.itemViewLayout.getHeight() > 0)
    {
      ViewGroup.LayoutParams layoutParams = this.owner.request.activity.ropeView.getLayoutParams();
      layoutParams.height = this.owner.request.activity.itemViewLayout.getHeight();
      this.owner.request.activity.ropeView.setLayoutParams(layoutParams);
    }
  }
}

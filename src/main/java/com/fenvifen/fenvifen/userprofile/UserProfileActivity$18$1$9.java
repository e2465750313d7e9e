/*
 * When the follow button is tapped on a public profile the viewer does not follow, calls the
 * activity's fetchFollowState with the current isPrivate flag.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$18$1$9
  implements View.OnClickListener
{
  private UserProfileActivity$18$1 owner;
  
  UserProfileActivity$18$1$9(UserProfileActivity$18$1 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.owner.owner.activity.fetchFollowState(this.owner.owner.activity.isPrivate);
  }
}

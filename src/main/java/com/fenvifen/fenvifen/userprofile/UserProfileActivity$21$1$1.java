/*
 * Click listener set on the center button after a successful unblock; each tap then calls
 * followUser.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$21$1$1 implements View.OnClickListener {
   private UserProfileActivity$21$1 callback;

   UserProfileActivity$21$1$1(UserProfileActivity$21$1 callback) {
      this.callback = callback;
   }

   @Override
   public final void onClick(View view) {
      this.callback.request.activity.followUser();
   }
}

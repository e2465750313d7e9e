/*
 * Runnable posted 100 ms after a page loads that copies the post container's current height onto
 * the rope view, so the two match after items are added. It does nothing while the container's
 * height is still 0.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.ViewGroup;

final class UserProfileActivity$20$1$1 implements Runnable {
   private UserProfileActivity$20$1 callback;

   UserProfileActivity$20$1$1(UserProfileActivity$20$1 callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      if (this.callback.request.activity.itemViewLayout.getHeight() > 0) {
         ViewGroup.LayoutParams params = this.callback.request.activity.ropeView.getLayoutParams();
         params.height = this.callback.request.activity.itemViewLayout.getHeight();
         this.callback.request.activity.ropeView.setLayoutParams(params);
      }

   }
}

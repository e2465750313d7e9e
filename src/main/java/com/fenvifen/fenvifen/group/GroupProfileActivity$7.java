/*
 * Runnable that applies the visibility captured at construction to the post menu item, and does
 * nothing if that menu item has not been created yet.
 */
package com.fenvifen.fenvifen.group;

final class GroupProfileActivity$7 implements Runnable {
   private GroupProfileActivity activity;
   private boolean visible;

   GroupProfileActivity$7(GroupProfileActivity activity, boolean visible) {
      this.activity = activity;
      this.visible = visible;
   }

   @Override
   public final void run() {
      if(this.activity.postMenuItem != null) {
         this.activity.postMenuItem.setVisible(this.visible);
      }

   }
}

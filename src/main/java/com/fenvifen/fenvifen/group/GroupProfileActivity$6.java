/*
 * Dialog button listener that finishes the group profile activity whichever button is pressed,
 * ignoring the dialog and button index it receives.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class GroupProfileActivity$6 implements DialogInterface.OnClickListener {
   private GroupProfileActivity activity;

   GroupProfileActivity$6(GroupProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}

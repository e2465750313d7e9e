/*
 * Neutral-button handler for the notice shown when messaging is not allowed; it only dismisses the
 * dialog.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$23$1 implements DialogInterface.OnClickListener {
   UserProfileActivity$23$1(UserProfileActivity$23 listener) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

/*
 * Dialog button handler that dismisses its dialog and does nothing else.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$32 implements DialogInterface.OnClickListener {
   UserProfileActivity$32(UserProfileActivity activity) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

/*
 * Dialog confirm button that asks the activity to unblock the group whose id is in the static
 * profileData, then closes the dialog.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class GroupProfileActivity$17
  implements DialogInterface.OnClickListener
{
  private GroupProfileActivity activity;

  GroupProfileActivity$17(GroupProfileActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
      // The action is passed as the string "unblock" and the id as the raw int.
      this.activity.performGroupAction("unblock", GroupProfileActivity.profileData.result.id);
    dialog.dismiss();
  }
}

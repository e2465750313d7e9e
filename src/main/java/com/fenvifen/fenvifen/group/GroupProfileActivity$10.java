/*
 * Dialog button listener that only dismisses the dialog; the activity passed in is not kept.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class GroupProfileActivity$10
  implements DialogInterface.OnClickListener
{
  GroupProfileActivity$10(GroupProfileActivity activity) {}
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

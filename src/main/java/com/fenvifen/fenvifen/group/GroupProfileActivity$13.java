/*
 * Dialog button listener that closes the dialog and does nothing else; the activity argument is
 * ignored.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class GroupProfileActivity$13
  implements DialogInterface.OnClickListener
{
  GroupProfileActivity$13(GroupProfileActivity activity) {}
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

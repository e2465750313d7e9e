/*
 * Dialog button listener that keeps the activity so closing the dialog can restore the join
 * button.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

/**
 * Cancel button that closes the dialog and calls setJoinButtonEnabled(true).
 */
final class GroupProfileActivity$16
  implements DialogInterface.OnClickListener
{
  /**
   * Needed after construction so onClick can call back into the activity.
   */
  private GroupProfileActivity activity;

  GroupProfileActivity$16(GroupProfileActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
      this.activity.setJoinButtonEnabled(true);
  }
}

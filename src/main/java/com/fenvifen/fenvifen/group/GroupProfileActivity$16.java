package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

/**
 * Cancel button that closes the dialog and calls setLoading(true).
 */
final class GroupProfileActivity$16
  implements DialogInterface.OnClickListener
{
  private GroupProfileActivity activity;

  GroupProfileActivity$16(GroupProfileActivity paramGroupProfileActivity)
  {
    this.activity = paramGroupProfileActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
      this.activity.setJoinButtonEnabled(true);
  }
}

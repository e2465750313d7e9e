package com.fenvifen.fenvifen;

import android.content.DialogInterface;

/**
 * Pin-type picker. Item 0 calls loadGroup(0) and item 1 calls loadGroup(1); any other index leaves
 * the dialog open.
 */
final class DisplayImageActivity$3
  implements DialogInterface.OnClickListener
{
  private DisplayImageActivity activity;

  DisplayImageActivity$3(DisplayImageActivity paramDisplayImageActivity)
  {
    this.activity = paramDisplayImageActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      this.activity.loadGroup(0);
      paramDialogInterface.cancel();
      return;
    }
    if (paramInt == 1)
    {
      this.activity.loadGroup(1);
      paramDialogInterface.cancel();
    }
  }
}

/*
 * Handles the pin-type choice: row 0 calls loadGroup(0) and row 1 calls loadGroup(1), and each
 * then closes the dialog. Any other row is ignored and leaves the dialog open.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$3
  implements DialogInterface.OnClickListener
{
  private DisplayImageActivity activity;

  DisplayImageActivity$3(DisplayImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (which == 0)
    {
      this.activity.loadGroup(0);
      dialog.cancel();
      return;
    }
    if (which == 1)
    {
      this.activity.loadGroup(1);
      dialog.cancel();
    }
  }
}

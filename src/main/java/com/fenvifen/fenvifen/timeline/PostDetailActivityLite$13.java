/*
 * Two-choice dialog handler: index 0 or 1 is passed to applyChoice and the dialog is cancelled,
 * while any other index does nothing and leaves the dialog open.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class PostDetailActivityLite$13
  implements DialogInterface.OnClickListener
{
  private PostDetailActivityLite activity;
  private AlertDialog dialog;

  PostDetailActivityLite$13(PostDetailActivityLite activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    if (which == 0)
    {
      activity.applyChoice(0);
      dialog.cancel();
      return;
    }
    if (which == 1)
    {
      activity.applyChoice(1);
      dialog.cancel();
    }
  }
}

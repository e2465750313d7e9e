/*
 * Dismiss listener that, however the dialog closes, calls access$17200 with false and then calls
 * cancel on that same dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$34
  implements DialogInterface.OnDismissListener
{
  private NewPostActivity activity;
  
  NewPostActivity$34(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    NewPostActivity.access$17200(this.activity, false);
    paramDialogInterface.cancel();
  }
}

/*
 * Dialog button handler that calls access$17200 with false and dismisses the dialog. It ignores
 * the button index and changes nothing else itself.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$21
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$21(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    NewPostActivity.access$17200(this.activity, false);
    paramDialogInterface.dismiss();
  }
}

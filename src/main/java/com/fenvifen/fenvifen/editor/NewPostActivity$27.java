/*
 * Dialog button handler that calls access$21600 for any button or index and then dismisses. This
 * is the same call $23 makes for item 0.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$27
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$27(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    NewPostActivity.access$21600(this.activity);
    paramDialogInterface.dismiss();
  }
}

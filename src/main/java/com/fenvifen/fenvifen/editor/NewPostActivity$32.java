package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$32
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$32(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Sets RESULT_CANCELED (0) and closes the dialog. The activity is not finished.
    this.activity.setResult(0);
    paramDialogInterface.cancel();
  }
}

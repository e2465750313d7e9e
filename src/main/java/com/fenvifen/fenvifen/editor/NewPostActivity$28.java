package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$28
  implements DialogInterface.OnClickListener
{
  NewPostActivity$28(NewPostActivity paramNewPostActivity) {}
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only closes the dialog. The activity is never referenced.
    paramDialogInterface.dismiss();
  }
}

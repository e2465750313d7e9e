package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$35
  implements DialogInterface.OnClickListener
{
  NewPostActivity$35(NewPostActivity paramNewPostActivity) {}
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}

/*
 * Dialog item handler keyed by position. Item 0 calls access$21600 and item 1 calls access$20300.
 * Any other value, including the negative button constants, only dismisses.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$23
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$23(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      NewPostActivity.access$21600(this.activity);
      break;
    case 1:
      NewPostActivity.access$20300(this.activity);
      break;
    default:
      break;
    }
    paramDialogInterface.dismiss();
  }
}

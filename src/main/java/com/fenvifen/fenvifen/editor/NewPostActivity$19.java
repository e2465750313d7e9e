package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$19
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  private String[] options;
  
  NewPostActivity$19(NewPostActivity paramNewPostActivity, String[] paramArrayOfString)
  {
    this.activity = paramNewPostActivity;
    this.options = paramArrayOfString;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Options are matched by their localized label text, so the array must hold the from_gallery
    // and take_photo strings. Any other label only dismisses the dialog.
    String str = this.options[paramInt];
    if (str.equalsIgnoreCase(this.activity.getString(R.string.from_gallery)))
    {
      this.activity.hideKeyboard();
      this.activity.openGalleryPicker();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_photo)))
    {
      this.activity.openCamera();
    }
    paramDialogInterface.dismiss();
  }
}

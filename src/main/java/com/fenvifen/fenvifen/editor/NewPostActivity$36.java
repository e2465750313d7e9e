/*
 * Acts on the attachment options dialog by comparing the chosen label, ignoring case, with
 * localized strings, so attachOptions must hold exactly those strings. Gallery and photo open
 * their pickers, and audio opens the recorder. Remove-images-first calls access$21800 before
 * recording, take-new-audio removes the current audio before recording, and remove-audio only
 * removes it.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$36
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$36(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The checks form one else-if chain, so the first matching label wins.
    String str = this.activity.attachOptions[paramInt];
    if (str.equalsIgnoreCase(this.activity.getString(R.string.from_gallery)))
    {
      this.activity.openGalleryPicker();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_photo)))
    {
      this.activity.openCamera();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_audio)))
    {
      this.activity.openRecorder();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.remove_images_first)))
    {
      NewPostActivity.access$21800(this.activity);
      this.activity.openRecorder();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_new_audio)))
    {
      this.activity.removeAudio();
      this.activity.openRecorder();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.remove_audio)))
    {
      this.activity.removeAudio();
      paramDialogInterface.dismiss();
    }
    else if (str.equalsIgnoreCase(this.activity.getString(R.string.cancel)))
    {
      // cancel rather than dismiss, so any cancel listener on the dialog runs too.
      paramDialogInterface.cancel();
    }
    // Every path, matched or not, ends here, so an unknown label still closes the dialog.
    paramDialogInterface.dismiss();
  }
}

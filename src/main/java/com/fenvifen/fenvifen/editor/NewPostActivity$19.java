/*
 * Dialog click listener over a list of labels. The chosen label is compared, ignoring case, with
 * the localized gallery and take-photo strings.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$19
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  private String[] options;
  
  NewPostActivity$19(NewPostActivity activity, String[] options)
  {
    this.activity = activity;
    this.options = options;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // which indexes options, so this array must match the list the dialog shows.
    String label = this.options[which];
    if (label.equalsIgnoreCase(this.activity.getString(R.string.from_gallery)))
    {
      this.activity.hideKeyboard();
      this.activity.openGalleryPicker();
    }
    else if (label.equalsIgnoreCase(this.activity.getString(R.string.take_photo)))
    {
      this.activity.openCamera();
    }
    // Any other label only closes the dialog. The keyboard is hidden only before the gallery
    // picker opens.
    dialog.dismiss();
  }
}

/*
 * Dialog button handler with no state of its own; pressing any button only dismisses the dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$35
  implements DialogInterface.OnClickListener
{
  NewPostActivity$35(NewPostActivity activity) {}
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

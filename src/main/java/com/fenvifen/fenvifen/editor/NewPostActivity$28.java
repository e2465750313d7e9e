/*
 * Dialog button handler with no state of its own; any press only dismisses the dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$28
  implements DialogInterface.OnClickListener
{
  NewPostActivity$28(NewPostActivity activity) {}
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

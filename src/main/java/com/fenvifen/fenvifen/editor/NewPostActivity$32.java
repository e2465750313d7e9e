package com.fenvifen.fenvifen.editor;

import android.app.Activity;
import android.content.DialogInterface;

final class NewPostActivity$32
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$32(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Sets RESULT_CANCELED and closes the dialog. The activity is not finished.
    this.activity.setResult(Activity.RESULT_CANCELED);
    dialog.cancel();
  }
}

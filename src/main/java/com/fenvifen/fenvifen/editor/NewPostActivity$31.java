/*
 * Dialog button handler that cancels the dialog; it does not finish the activity itself.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.content.Intent;

final class NewPostActivity$31
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$31(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
    // From status detail the current editor text is set as result code 1 under textEditor, to be
    // returned when the activity later finishes.
    if (this.activity.fromStatusDetail)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("textEditor", this.activity.postEditText.getText().toString());
      this.activity.setResult(1, localIntent);
    }
    // Only postMode 100 calls access$18000 with false; other modes just close the dialog.
    if (this.activity.postMode == 100) {
      NewPostActivity.access$18000(this.activity, false);
    }
  }
}

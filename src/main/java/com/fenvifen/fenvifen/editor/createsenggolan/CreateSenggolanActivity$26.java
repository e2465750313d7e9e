/*
 * Dialog button handler that dismisses the dialog and then finishes the activity, closing the
 * editor screen.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class CreateSenggolanActivity$26 implements DialogInterface.OnClickListener {

  private CreateSenggolanActivity activity;

  CreateSenggolanActivity$26(CreateSenggolanActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}

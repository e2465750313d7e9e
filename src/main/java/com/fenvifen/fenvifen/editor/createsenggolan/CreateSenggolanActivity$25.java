/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class CreateSenggolanActivity$25 implements DialogInterface.OnClickListener {

  CreateSenggolanActivity$25(CreateSenggolanActivity activity) {
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}

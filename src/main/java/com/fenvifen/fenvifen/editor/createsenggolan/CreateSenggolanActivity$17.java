/*
 * Dialog button handler that clears all four footer image slots, indices 0 to 3, then cancels the
 * dialog, firing any cancel listener it has.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class CreateSenggolanActivity$17 implements DialogInterface.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$17(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    for (int i = 0; i < 4; i++) {

      a.imageFooter.clearImage(i);
    }
    dialog.cancel();
  }
}

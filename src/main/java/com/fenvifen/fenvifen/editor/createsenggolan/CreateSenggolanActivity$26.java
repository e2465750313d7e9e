package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class CreateSenggolanActivity$26 implements DialogInterface.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$26(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // Dismissed before finish so the dialog is not left on a finishing activity's window.
    dialog.dismiss();
    a.finish();
  }
}

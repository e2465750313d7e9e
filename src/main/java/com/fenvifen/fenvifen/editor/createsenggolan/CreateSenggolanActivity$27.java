/*
 * Click listener that forwards every click to previewSenggolan, whichever view was tapped.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class CreateSenggolanActivity$27 implements View.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$27(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View view) {
    a.previewSenggolan();
  }
}

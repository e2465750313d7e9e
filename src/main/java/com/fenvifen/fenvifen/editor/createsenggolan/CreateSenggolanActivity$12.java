/*
 * Focus listener that refreshes the content input hint with an empty string on every focus change,
 * gained or lost.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class CreateSenggolanActivity$12 implements View.OnFocusChangeListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$12(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onFocusChange(View v, boolean hasFocus) {
    a.updateContentInputHint("");
  }
}

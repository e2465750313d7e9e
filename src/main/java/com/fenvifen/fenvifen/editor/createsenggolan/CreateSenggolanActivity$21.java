/*
 * Click listener that refreshes the content input hint, passing null where the focus listener
 * passes an empty string.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class CreateSenggolanActivity$21 implements View.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$21(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View v) {
    a.updateContentInputHint(null);
  }
}

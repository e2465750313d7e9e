/*
 * Key listener that moves focus to contentInput and marks it selected when Enter is pressed down,
 * consuming that event. The matching up event and all other keys return false, so default handling
 * runs.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.KeyEvent;
import android.view.View;

final class CreateSenggolanActivity$3 implements View.OnKeyListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$3(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final boolean onKey(View v, int keyCode, KeyEvent event) {
    if ((event.getAction() == KeyEvent.ACTION_DOWN)
        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      a.contentInput.requestFocus();
      a.contentInput.setSelected(true);
      return true;
    }
    return false;
  }
}

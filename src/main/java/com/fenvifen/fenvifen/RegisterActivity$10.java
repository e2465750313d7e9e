/*
 * Turns the keyboard's Done action on the password field into a click on the next button, so the
 * same checks run.
 */
package com.fenvifen.fenvifen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterActivity$10 implements TextView.OnEditorActionListener {

  RegisterActivity$10(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final boolean onEditorAction(
      TextView v,
      int actionId,
      KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      activity.nextText.performClick();
      return true;
    }
    // Other actions return false, so the system handles them as usual.
    return false;
  }
}

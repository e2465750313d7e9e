/*
 * On any focus change of the password field, scrolls the form to 150 at once and again 300 ms
 * later.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$9 implements View.OnFocusChangeListener {

  RegisterActivity$9(RegisterActivity activity) {
    this.activity = activity;
  }

  final RegisterActivity activity;

  @Override
  public final void onFocusChange(
      View v,
      boolean hasFocus) {
    // Runs on both gaining and losing focus, since hasFocus is not checked.
    activity.scrollView.setScrollY(150);
    activity.scrollView.postDelayed(new RegisterActivity$9$1(this), 300);
  }
}

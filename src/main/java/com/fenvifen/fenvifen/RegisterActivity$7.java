/*
 * Agree button of dialog 1. It enables next only when the email, username and password are all
 * non-empty, then closes the dialog.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$7 implements View.OnClickListener {

  RegisterActivity$7(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(View view) {
    activity.nextText.setEnabled((activity.emailField.getText().toString().length() != 0 && activity.username.length() != 0 && activity.passwordField.getText().toString().length() != 0));
    // dismissDialog only hides dialog 1. The activity keeps it managed for the next showDialog(1).
    activity.dismissDialog(1);
  }
}

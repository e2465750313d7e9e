/*
 * Negative button of the email confirmation dialog. It puts focus and the keyboard on the email
 * input so the address can be edited, then closes the dialog.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class RegisterActivity$5 implements DialogInterface.OnClickListener {

  RegisterActivity$5(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(
      DialogInterface dialogInterface,
      int i) {
    RegisterActivity.focusWithKeyboard(activity, activity.emailLayout);

    dialogInterface.cancel();
  }
}

/*
 * Positive button of the email confirmation dialog. It starts the registration request, then
 * closes the dialog.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class RegisterActivity$4 implements DialogInterface.OnClickListener {

  RegisterActivity$4(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(
      DialogInterface dialogInterface,
      int i) {
    RegisterActivity.startRegistration(activity);

    dialogInterface.cancel();
  }
}

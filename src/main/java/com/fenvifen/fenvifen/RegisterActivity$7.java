package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$7 implements View.OnClickListener {

  RegisterActivity$7(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(View view) {
    tthis.nextText.setEnabled((tthis.emailField.getText().toString().length() != 0 && tthis.username.length() != 0 && tthis.passwordField.getText().toString().length() != 0));
    tthis.dismissDialog(1);
  }
}

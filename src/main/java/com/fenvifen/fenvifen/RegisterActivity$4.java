package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class RegisterActivity$4 implements DialogInterface.OnClickListener {

  RegisterActivity$4(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(
      DialogInterface dialogInterface,
      int i) {
    RegisterActivity.startRegistration(tthis);

    dialogInterface.cancel();
  }
}

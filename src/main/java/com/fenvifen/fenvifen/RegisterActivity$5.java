package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class RegisterActivity$5 implements DialogInterface.OnClickListener {

  RegisterActivity$5(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(
      DialogInterface dialogInterface,
      int i) {
    RegisterActivity.focusWithKeyboard(tthis, tthis.emailLayout);

    dialogInterface.cancel();
  }
}

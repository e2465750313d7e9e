package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$8 implements View.OnClickListener {

  RegisterActivity$8(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(View view) {
    tthis.dismissDialog(1);
  }
}

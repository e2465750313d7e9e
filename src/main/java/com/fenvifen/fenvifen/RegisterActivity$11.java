package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$11 implements View.OnClickListener {

  RegisterActivity$11(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(View v) {
    tthis.tosDialog.show();
  }
}

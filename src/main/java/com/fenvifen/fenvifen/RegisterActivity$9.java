package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$9 implements View.OnFocusChangeListener {

  RegisterActivity$9(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  final RegisterActivity tthis;

  @Override
  public final void onFocusChange(
      View v,
      boolean hasFocus) {
    tthis.scrollView.setScrollY(150);
    tthis.scrollView.postDelayed(new RegisterActivity$9$1(this), 300);
  }
}

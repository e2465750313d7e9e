package com.fenvifen.fenvifen;

final class RegisterActivity$9$1 implements Runnable {

  RegisterActivity$9$1(RegisterActivity$9 tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity$9 tthis;

  @Override
  public final void run() {
    tthis.tthis.scrollView.setScrollY(150);
  }
}

package com.fenvifen.fenvifen;

final class RegisterActivity$2 implements Runnable {

  RegisterActivity$2(RegisterActivity tthis, String html) {
    this.tthis = tthis;
    this.html = html;
  }

  final RegisterActivity tthis;
  final String html;

  @Override
  public final void run() {
    tthis.runOnUiThread(new RegisterActivity$2$1(this));
  }
}

/*
 * Holds the terms HTML and posts the step that fills the web view onto the activity's UI thread.
 */
package com.fenvifen.fenvifen;

final class RegisterActivity$2 implements Runnable {

  RegisterActivity$2(RegisterActivity activity, String html) {
    this.activity = activity;
    this.html = html;
  }

  final RegisterActivity activity;
  final String html;

  @Override
  public final void run() {
    activity.runOnUiThread(new RegisterActivity$2$1(this));
  }
}

/*
 * Scrolls the form to 150 again. RegisterActivity$9 posts this with a 300 ms delay.
 */
package com.fenvifen.fenvifen;

final class RegisterActivity$9$1 implements Runnable {

  RegisterActivity$9$1(RegisterActivity$9 parent) {
    this.parent = parent;
  }

  private RegisterActivity$9 parent;

  @Override
  public final void run() {
    parent.activity.scrollView.setScrollY(150);
  }
}

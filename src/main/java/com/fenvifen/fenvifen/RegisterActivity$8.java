/*
 * Decline button of dialog 1. It closes the dialog without changing whether next is enabled.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$8 implements View.OnClickListener {

  RegisterActivity$8(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(View view) {
    activity.dismissDialog(1);
  }
}

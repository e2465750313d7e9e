/*
 * Closes the terms dialog when its close button is tapped. The dialog object is kept for later
 * reuse.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$12 implements View.OnClickListener {

  RegisterActivity$12(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(View v) {
    activity.tosDialog.dismiss();
  }
}

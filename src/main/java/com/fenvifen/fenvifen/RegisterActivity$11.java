/*
 * Opens the terms dialog built in onCreate when the terms text is tapped.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class RegisterActivity$11 implements View.OnClickListener {

  RegisterActivity$11(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(View v) {
    activity.tosDialog.show();
  }
}

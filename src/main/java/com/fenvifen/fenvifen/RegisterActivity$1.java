/*
 * Click handler for the next button. It checks the email and password input, then does one of
 * three things: flags an email that is already taken, rejects a short password, or opens
 * confirmation dialog 2.
 */
package com.fenvifen.fenvifen;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class RegisterActivity$1 implements View.OnClickListener {

  RegisterActivity$1(RegisterActivity activity) {
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void onClick(View view) {
    // The handler does anything only if the email field shows a right-hand compound drawable or
    // AppUtils.isValidText accepts the password text. Otherwise the click is ignored.
    if ((activity.emailField.getCompoundDrawables()[2] != null) || (AppUtils.isValidText(activity.passwordField.getText().toString()))) {
      if (activity.emailField.getText().length() > 0) {
        // The check-email reply sets emailCheckState to 0 when the server reports the address
        // exists. The states -1 (unknown or failed) and 1 both fall through to the password check.
        if (activity.emailCheckState == 0) {
          activity.emailLayout.setError(activity.getString(R.string.email_address_already_use));
          RegisterActivity.focusWithKeyboard(activity, activity.emailLayout);
          activity.emailField.clearIcon();
          activity.emailLayout.showSuccessIcon();
          activity.nextText.setTextColor(activity.getResources().getColor(R.color.abu_abu));
        } else {
          // Six characters is the minimum. For example, a 5-character password shows the snackbar
          // and hides the keyboard, and the return skips the dialog.
          if (activity.passwordField.getText().length() < 6) {
            Snackbar.make(activity.contentPanel, activity.getString(R.string.minimal_password), Snackbar.LENGTH_SHORT)
                .show();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            return;
          }
          activity.nextText.setTextColor(activity.getResources().getColor(R.color.white));
          // Dialog 2 is built in onCreateDialog and asks the user to confirm the email. Its
          // positive button starts registration.
          activity.showDialog(2);
        }
      } else {
        Snackbar.make(activity.contentPanel, activity.getString(R.string.ada_field_yang_belum_diisi), Snackbar.LENGTH_SHORT)
            .show();
      }
    }
  }
}

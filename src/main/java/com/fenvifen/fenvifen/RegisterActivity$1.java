package com.fenvifen.fenvifen;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class RegisterActivity$1 implements View.OnClickListener {

  RegisterActivity$1(RegisterActivity tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void onClick(View view) {
    if ((tthis.emailField.getCompoundDrawables()[2] != null) || (AppUtils.isValidText(tthis.passwordField.getText().toString()))) {
      if (tthis.emailField.getText().length() > 0) {
        if (tthis.emailCheckState == 0) {
          tthis.emailLayout.setError(tthis.getString(R.string.email_address_already_use));
          RegisterActivity.focusWithKeyboard(tthis, tthis.emailLayout);
          tthis.emailField.clearIcon();
          tthis.emailLayout.showSuccessIcon();
          tthis.nextText.setTextColor(tthis.getResources().getColor(R.color.abu_abu));
        } else {
          if (tthis.passwordField.getText().length() < 6) {
            Snackbar.make(tthis.contentPanel, tthis.getString(R.string.minimal_password), Snackbar.LENGTH_SHORT)
                .show();

            InputMethodManager imm = (InputMethodManager) tthis.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tthis.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            return;
          }
          tthis.nextText.setTextColor(tthis.getResources().getColor(R.color.white));
          tthis.showDialog(2);
        }
      } else {
        Snackbar.make(tthis.contentPanel, tthis.getString(R.string.ada_field_yang_belum_diisi), Snackbar.LENGTH_SHORT)
            .show();
      }
    }
  }
}

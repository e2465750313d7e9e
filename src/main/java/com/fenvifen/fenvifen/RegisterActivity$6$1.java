package com.fenvifen.fenvifen;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class RegisterActivity$6$1 extends ApiCallback<String> {
  RegisterActivity$6$1(RegisterActivity$6 tthis) {
    super();
    this.tthis = tthis;
  }

  private RegisterActivity$6 tthis;

  @Override
  public final void onFinish() {
    try {
      if (RegisterActivity.getEmailCheckDialog(tthis.tthis) != null)
        RegisterActivity.getEmailCheckDialog(tthis.tthis).dismiss();

      if (tthis.tthis.emailCheckState == 0) {
        tthis.tthis.emailLayout.setError(tthis.tthis.getString(R.string.email_address_already_use));
        RegisterActivity.focusWithKeyboard(tthis.tthis, tthis.tthis.emailLayout);
        tthis.tthis.emailField.clearIcon();
        tthis.tthis.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
        tthis.tthis.nextText.setEnabled(false);
        tthis.tthis.nextText.setTextColor(tthis.tthis.getResources().getColor(R.color.abu_abu));
        tthis.tthis.emailAvailable = false;
      } else if (tthis.tthis.emailCheckState == 1) {
        tthis.tthis.emailLayout.setError("");
        RegisterActivity.focusWithKeyboard(tthis.tthis, tthis.tthis.emailLayout);
        tthis.tthis.emailField.showSuccessIcon();
        tthis.tthis.emailLayout.getChildAt(1).setVisibility(View.GONE);
        AppUtils.noop();
        if (tthis.tthis.passwordReady) {
          AppUtils.noop();
          tthis.tthis.nextText.setTextColor(tthis.tthis.getResources().getColor(R.color.white));
          tthis.tthis.nextText.setEnabled(true);
        }
        tthis.tthis.emailAvailable = true;
      }
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
    }
  }

  @Override
  public final void failure(RetrofitError error) {
    if (RegisterActivity.getEmailCheckDialog(tthis.tthis) != null)
      RegisterActivity.getEmailCheckDialog(tthis.tthis).dismiss();

    tthis.tthis.emailCheckState = -1;

    super.failure(error);
  }

  @Override
  public final void success(
      String o,
      Response response) {

    try {
      JSONObject respObject = new JSONObject(o);
      int status = respObject.optInt("status");
      if (status == 200) {
        if (respObject.getString("is_exist").equals("true")) {
          tthis.tthis.emailCheckState = 0;
        } else {
          tthis.tthis.emailCheckState = 1;
        }
      }
    } catch (JSONException ex) {
      tthis.tthis.emailCheckState = -1;
    }
    super.success(o, response);
  }
}

/*
 * Handles the check-email reply. success and failure only set emailCheckState: 1 for free, 0 for
 * taken, -1 for unknown. onFinish then updates the email input, its error text and the next button
 * from that state.
 */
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
  RegisterActivity$6$1(RegisterActivity$6 parent) {
    super();
    this.parent = parent;
  }

  private RegisterActivity$6 parent;

  @Override
  public final void onFinish() {
    try {
      // getEmailCheckDialog always returns null, so nothing is dismissed here.
      if (RegisterActivity.getEmailCheckDialog(parent.activity) != null)
        RegisterActivity.getEmailCheckDialog(parent.activity).dismiss();

      // State -1 leaves the UI as it was.
      if (parent.activity.emailCheckState == 0) {
        parent.activity.emailLayout.setError(parent.activity.getString(R.string.email_address_already_use));
        RegisterActivity.focusWithKeyboard(parent.activity, parent.activity.emailLayout);
        parent.activity.emailField.clearIcon();
        parent.activity.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
        // Next stays disabled while the address is taken.
        parent.activity.nextText.setEnabled(false);
        parent.activity.nextText.setTextColor(parent.activity.getResources().getColor(R.color.abu_abu));
        parent.activity.emailAvailable = false;
      } else if (parent.activity.emailCheckState == 1) {
        parent.activity.emailLayout.setError("");
        RegisterActivity.focusWithKeyboard(parent.activity, parent.activity.emailLayout);
        parent.activity.emailField.showSuccessIcon();
        parent.activity.emailLayout.getChildAt(1).setVisibility(View.GONE);
        AppUtils.noop();
        // Next is enabled only if the password is also ready. passwordReady starts false in
        // onCreate.
        if (parent.activity.passwordReady) {
          AppUtils.noop();
          parent.activity.nextText.setTextColor(parent.activity.getResources().getColor(R.color.white));
          parent.activity.nextText.setEnabled(true);
        }
        parent.activity.emailAvailable = true;
      }
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
    }
  }

  @Override
  public final void failure(RetrofitError error) {
    if (RegisterActivity.getEmailCheckDialog(parent.activity) != null)
      RegisterActivity.getEmailCheckDialog(parent.activity).dismiss();

    parent.activity.emailCheckState = -1;

    super.failure(error);
  }

  @Override
  public final void success(
      String body,
      Response response) {

    try {
      JSONObject respObject = new JSONObject(body);
      int status = respObject.optInt("status");
      // A status other than 200 leaves the previous state unchanged.
      if (status == 200) {
        // "true" gives state 0 and any other value gives 1.
        if (respObject.getString("is_exist").equals("true")) {
          parent.activity.emailCheckState = 0;
        } else {
          parent.activity.emailCheckState = 1;
        }
      }
    } catch (JSONException ex) {
      // A malformed body or a missing is_exist key marks the state as unknown.
      parent.activity.emailCheckState = -1;
    }
    super.success(body, response);
  }
}

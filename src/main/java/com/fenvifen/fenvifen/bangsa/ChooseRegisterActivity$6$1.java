/*
 * Callback for the e-mail availability check, built like the username one. success and failure set
 * the activity's emailStatus (0 already used, 1 free, -1 unknown), and onFinish applies it to the
 * e-mail field and the Next button. The whole onFinish body is wrapped, so any exception is
 * printed instead of reaching the caller.
 */
package com.fenvifen.fenvifen.bangsa;

import android.view.View;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ChooseRegisterActivity$6$1 extends ApiCallback<String> {
    private ChooseRegisterActivity$6 parent;

    ChooseRegisterActivity$6$1(ChooseRegisterActivity$6 parent) {
        this.parent = parent;
    }

    @Override public final void onFinish() {
        try {
            // getEmailProgressDialog returns null in the activity, so this dismiss is skipped.
            if (parent.activity.getEmailProgressDialog() != null) {
                parent.activity.getEmailProgressDialog().dismiss();
            }
            // Used address: error text, focus with the keyboard forced open, icon cleared, the
            // layout's second child shown, the flag dropped and Next greyed out.
            if (parent.activity.emailStatus == 0) {
                parent.activity.emailLayout.setError(parent.activity.getString(R.string.email_address_already_use));
                if (parent.activity.emailLayout.requestFocus()) {
                    parent.activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                parent.activity.emailInput.clearIcon();
                // getChildAt(1) needs the layout to have at least two children; the free branch
                // hides the same child again.
                parent.activity.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
                parent.activity.isEmailValid = false;
                parent.activity.nextButton.setEnabled(false);
                parent.activity.nextButton.setTextColor(parent.activity.getResources().getColor(R.color.abu_abu));
            } else if (parent.activity.emailStatus == 1) {
                // Free address: the error text is cleared, focus and keyboard are handled as
                // above, and a success icon is shown.
                parent.activity.emailLayout.setError("");
                if (parent.activity.emailLayout.requestFocus()) {
                    parent.activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                parent.activity.emailInput.showSuccessIcon();
                parent.activity.emailLayout.getChildAt(1).setVisibility(View.GONE);

                AppUtils.noop();

                parent.activity.isEmailValid = true;

                new StringBuilder("enablee isEmailValid : ").append(parent.activity.isEmailValid);
                AppUtils.noop();
                new StringBuilder("enablee isPasswordValid : ").append(parent.activity.isPasswordValid);
                AppUtils.noop();
                new StringBuilder("enablee isUsernameValid : ").append(parent.activity.isUsernameValid);
                AppUtils.noop();

                // Next is enabled only when all three flags hold, so whichever check finishes last
                // turns it on.
                if (parent.activity.isEmailValid && parent.activity.isPasswordValid && parent.activity.isUsernameValid) {
                    parent.activity.nextButton.setTextColor(parent.activity.getResources().getColor(R.color.white));
                    parent.activity.nextButton.setEnabled(true);
                }
            }
        } catch (Exception error) {
            // Any exception in the UI update is printed here and the remaining steps are skipped.
            ThrowableExtension.printStackTrace(error);
        }
    }

    @Override public final void failure(RetrofitError error) {
        if (parent.activity.getEmailProgressDialog() != null) {
            parent.activity.getEmailProgressDialog().dismiss();
        }
        // A failure leaves emailStatus at -1, so onFinish changes nothing.
        parent.activity.emailStatus = -1;
        super.failure(error);
    }

    @Override public final void success(String response, Response resp) {
        try {
            JSONObject jobj = new JSONObject(response);
            int status = jobj.optInt("status");
            if (status == 200) {
                String msg = jobj.getString("is_exist");
                // Only the exact string "true" marks the address as already in use.
                parent.activity.emailStatus = (msg.equals("true") ? 0 : 1);
            }
        } catch (JSONException e) {
            // Bad JSON or a missing is_exist key means unknown.
            parent.activity.emailStatus = -1;
        }
        super.success(response, resp);
    }
}

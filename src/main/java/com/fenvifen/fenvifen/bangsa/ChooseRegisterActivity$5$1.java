/*
 * Callback for the username availability check. success and failure record the outcome in the
 * activity's usernameStatus: 0 means taken, 1 free and -1 unknown. onFinish then turns that code
 * into UI state, with an error and a disabled Next for 0, a success icon for 1, and no change for
 * -1.
 */
package com.fenvifen.fenvifen.bangsa;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ChooseRegisterActivity$5$1 extends ApiCallback<String> {
    private ChooseRegisterActivity$5 parent;

    ChooseRegisterActivity$5$1(ChooseRegisterActivity$5 parent) {
        this.parent = parent;
    }

    @Override public final void onFinish() {
        // progressDialog was last replaced in checkUsername; a null value is skipped.
        if (parent.activity.progressDialog != null) {
            parent.activity.progressDialog.dismiss();
        }

        // Taken: the error is shown, the field focused, the icon cleared, the flag dropped and
        // Next greyed out.
        if (parent.activity.usernameStatus == 0) {
            parent.activity.usernameLayout.setError(parent.activity.getString(R.string.username_not_available));
            AppUtils.focusAndShowInput(parent.activity, parent.activity.usernameLayout);
            parent.activity.usernameInput.clearIcon();
            parent.activity.isUsernameValid = false;
            parent.activity.nextButton.setEnabled(false);
            parent.activity.nextButton.setTextColor(parent.activity.getResources().getColor(R.color.abu_abu));
        } else if (parent.activity.usernameStatus == 1) {
            parent.activity.usernameInput.showSuccessIcon();
            parent.activity.usernameLayout.setError("");
            parent.activity.usernameLayout.setErrorEnabled(false);

            parent.activity.isUsernameValid = true;

            new StringBuilder("enablee isEmailValid : ").append(parent.activity.isEmailValid);
            AppUtils.noop();
            new StringBuilder("enablee isPasswordValid : ").append(parent.activity.isPasswordValid);
            AppUtils.noop();
            new StringBuilder("enablee isUsernameValid : ").append(parent.activity.isUsernameValid);
            AppUtils.noop();

            // Next is enabled only if e-mail and password were already valid, the same test as
            // enableNextButton.
            if (parent.activity.isEmailValid && parent.activity.isPasswordValid && parent.activity.isUsernameValid) {
                parent.activity.nextButton.setTextColor(parent.activity.getResources().getColor(R.color.white));
                parent.activity.nextButton.setEnabled(true);
            }
        }
    }

    @Override public final void failure(RetrofitError error) {
        if (parent.activity.progressDialog != null) {
            parent.activity.progressDialog.dismiss();
        }
        // A network failure also means unknown, so onFinish leaves the field unchanged.
        parent.activity.usernameStatus = -1;
        super.failure(error);
    }

    @Override public final void success(String response, Response resp) {
        try {
            JSONObject jobj = new JSONObject(response);
            int status = jobj.optInt("status");
            // A reply whose status is not 200 leaves usernameStatus as it was, possibly from an
            // earlier check.
            if (status == 200) {
                String msg = jobj.getString("is_exist");
                // Only the exact string "true" means taken, so "false" or "1" both mark the name
                // as free.
                parent.activity.usernameStatus = (msg.equals("true") ? 0 : 1);
            }
        } catch (JSONException e) {
            // Bad JSON or a missing is_exist key gives -1.
            parent.activity.usernameStatus = -1;
        }
        super.success(response, resp);
    }
}

/*
 * Validates the registration password and email fields as the user types, updating error text, the
 * layouts' second child, validity flags and the Next button on the shared ChooseRegisterActivity.
 * Each watcher is bound to one view, and afterTextChanged branches on that view's id. The two
 * flags work together: a numeric email enables Next only if isPasswordValid is already true, while
 * a valid password calls enableNextButton without checking the email flag.
 */
package com.fenvifen.fenvifen.bangsa;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class RegisterTextWatcher implements TextWatcher {

    private ChooseRegisterActivity activity;
    private View view;

    RegisterTextWatcher(ChooseRegisterActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String value = s.toString();
            switch (view.getId()) {
                case R.id.edRegisterPasswd:
                    // The password check runs only while the field has focus, so a change made
                    // while it is unfocused leaves the error, flag and button as they were.
                    if (view.isFocused()) {
                        AppUtils.noop();
                        // Fewer than six characters fails: "abc12" (5) shows the minimal_password
                        // error and disables Next, while "abc123" (6) passes if isValidText also
                        // accepts it.
                        if (!AppUtils.isValidText(value) || value.length() < 6) {
                            AppUtils.noop();
                            activity.passwordLayout.setError(activity.getString(R.string.minimal_password));
                            activity.passwordLayout.setHint(activity.getString(R.string.password));
                            AppUtils.focusAndShowInput(activity, activity.passwordLayout);
                            activity.isPasswordValid = false;
                            ChooseRegisterActivity.disableNextButton(activity);
                            activity.passwordLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.noop();
                            activity.passwordLayout.setError("");
                            activity.passwordLayout.getChildAt(1).setVisibility(View.GONE);
                            activity.isPasswordValid = true;
                            ChooseRegisterActivity.enableNextButton(activity);
                        }
                    }
                    break;
                case R.id.edRegisterEmail:
                    // The input state (icon, letters keyboard) is reset on every change, before the
                    // value is checked again.
                    activity.emailInput.clearIcon();
                    activity.emailInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    // A value is accepted either as a valid email or as a purely numeric string;
                    // anything else marks the email invalid and disables Next.
                    if (!AppUtils.isValidEmail(value) && !AppUtils.isNumeric(value)) {
                        activity.emailLayout.setError(activity.getString(R.string.email_isn_t_valid));
                        activity.emailLayout.setHint(activity.getString(R.string.email));
                        AppUtils.focusAndShowInput(activity, activity.emailLayout);
                        activity.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        activity.isEmailValid = false;
                        ChooseRegisterActivity.disableNextButton(activity);
                    } else {
                        // A numeric value switches the keyboard to numbers and counts as valid
                        // with no further check.
                        if (AppUtils.isNumeric(value)) {
                            activity.emailInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                            activity.isEmailValid = true;
                            if (activity.isPasswordValid) {
                                ChooseRegisterActivity.enableNextButton(activity);
                            }
                            activity.emailLayout.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            // Other valid emails go to checkEmail; this branch leaves isEmailValid
                            // and the button to that call.
                            activity.checkEmail(activity.emailInput.getText().toString());
                            activity.emailLayout.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the flags in whatever state the
            // branch had reached.
            e.printStackTrace();
        }
    }
}

/*
 * Validates the registration email and password fields as the user types. It updates the
 * activity's error text, hints, second child views and the color and enabled state of its next
 * button. An email value passes if it is either a valid address or numeric. A valid non-numeric
 * address is handed to the activity's email check, while a numeric value switches the field to
 * number input and marks the email available at once. The two fields interact through the
 * activity's emailAvailable and passwordReady flags, so each field's state decides whether the
 * other can enable the next button.
 */
package com.fenvifen.fenvifen;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class RegisterTextWatcher implements TextWatcher {
    /**
     * Text watchers, dipakai di editText email dan kata sandi
     * implementasi interface TextWatcher
     * - beforeTextChanged, onTextChanged method harus diimplementasikan
     * - afterTextChanged dipakai untuk ngatur error
     */
    private RegisterActivity activity;
    private View view;

    /**
     * The byte argument is ignored; this constructor only delegates to the two-argument one.
     */
    RegisterTextWatcher(RegisterActivity activity, View view, byte unused) {
        this(activity, view);
    }

    RegisterTextWatcher(RegisterActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /* Validasi email dan kata sandi, exception ditangkap di akhir */
    @Override
    public final void afterTextChanged(Editable s) {
        try {
            String val = s.toString();

            // The watched view's id selects the branch, and text changes in any other view do
            // nothing.
            switch (view.getId()) {
                case R.id.edRegisterEmail: // lengkapi daftar etEmail
                    activity.emailField.clearIcon();
                    // Input is reset to text first and switched to number input again only in the
                    // numeric branch below.
                    activity.emailField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    // A value such as "abc" is neither a valid email nor numeric, so it takes the
                    // error branch.
                    if (!(AppUtils.isValidEmail(val)
                                        || AppUtils.isNumeric(val))) {
                        activity.emailLayout.setError(activity.getString(R.string.email_isn_t_valid));
                        activity.emailLayout.setHint(activity.getString(R.string.email));
                        RegisterActivity.focusWithKeyboard(activity, activity.emailLayout);

                        activity.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        activity.nextText.setTextColor(activity.getResources().getColor(R.color.abu_abu));
                        // Clearing this flag stops the password branch from enabling the next
                        // button.
                        activity.emailAvailable = false;
                        activity.nextText.setEnabled(false);
                    } else if (!AppUtils.isNumeric(val)) {
                        // The availability check gets the field's current text; this branch itself
                        // leaves emailAvailable and the next button unchanged.
                        RegisterActivity.startEmailCheck(activity, activity.emailField.getText().toString());

                        activity.emailLayout.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        // A numeric value skips the availability check and is marked available
                        // directly.
                        activity.emailField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                        // The button is enabled here only if the password was already accepted.
                        if (activity.passwordReady) {
                            activity.nextText.setTextColor(activity.getResources().getColor(R.color.white));
                            activity.nextText.setEnabled(true);
                        }
                        activity.emailLayout.getChildAt(1).setVisibility(View.GONE);
                        activity.emailAvailable = true;
                    }
                    break;
                case R.id.edRegisterPasswd:
                    // The watcher reacts only while the password field has focus.
                    if (view.isFocused()) {
                        // to validate
                        AppUtils.getInstance();
                        // For example, a six-character value that AppUtils accepts passes, while a
                        // five-character one goes to the error branch.
                        if (AppUtils.isValidText(val) && val.length() >= 6) {
                        	// When the password passes but the email is unavailable, the email
                        	// error is shown and the button stays gray. passwordReady is still
                        	// set, so a numeric email entered later can enable the button.
                        	if (!activity.emailAvailable) {
                        		AppUtils.getInstance();
                        		activity.emailLayout.setError(activity.getString(R.string.email_isn_t_valid));
                                activity.emailLayout.setHint(activity.getString(R.string.email));
                                activity.emailLayout.getChildAt(1).setVisibility(View.VISIBLE);
                                activity.nextText.setTextColor(activity.getResources().getColor(R.color.abu_abu));
                                activity.emailAvailable = false;

                        		activity.passwordLayout.setError("");
                                activity.passwordLayout.getChildAt(1).setVisibility(View.GONE);
                        		activity.passwordReady = true;
                        	} else {
                        		AppUtils.getInstance();
                        		activity.passwordLayout.setError("");
                                activity.passwordLayout.getChildAt(1).setVisibility(View.GONE);
                                activity.nextText.setTextColor(activity.getResources().getColor(R.color.white));
                                activity.nextText.setEnabled(true);
                                activity.passwordReady = true;
                        	}
                        } else {
                            AppUtils.getInstance();
                            activity.passwordLayout.setError(activity.getString(R.string.minimal_password));
                            activity.passwordLayout.setHint(activity.getString(R.string.password));
                            RegisterActivity.focusWithKeyboard(activity, activity.passwordLayout);
                            activity.nextText.setTextColor(activity.getResources().getColor(R.color.abu_abu));
                            activity.nextText.setEnabled(false);
                            activity.passwordReady = false;

                            activity.passwordLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //Do nothing
    }

}

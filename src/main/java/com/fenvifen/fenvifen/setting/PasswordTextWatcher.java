/*
 * Checks one of the three password fields on ChangePasswordActivity after every edit. It then
 * enables the save menu item only when the activity reports the whole form valid. The watched
 * view's id picks which validity flag, error text and hint get updated. The activity owns those
 * flags and layouts and reads the flags in isFormValid. The new and confirm fields are only
 * checked while focused, but the current-password field is checked on every change.
 */
package com.fenvifen.fenvifen.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class PasswordTextWatcher implements TextWatcher {

	private ChangePasswordActivity activity;
	private View watchedView;

	PasswordTextWatcher(ChangePasswordActivity activity, View view) {
		super();
		this.activity = activity;
		this.watchedView = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();

		// Any other id falls through to default, so only the save item is recomputed.
		switch (watchedView.getId()) {
			case R.id.e_currentpassword:
				if (AppUtils.isValidText(text)) {
					activity.currentPasswordValid = true;
					activity.currentPasswordLayout.setError("");
					// The layout's second child is hidden while the text is valid and shown
					// alongside the error otherwise.
					activity.currentPasswordLayout.getChildAt(1).setVisibility(View.GONE);
				} else {
					activity.currentPasswordLayout.setError(activity.getString(R.string.minimal_password));
					activity.currentPasswordLayout.setHint(activity.getString(R.string.current_password));
					activity.currentPasswordValid = false;
					activity.currentPasswordLayout.getChildAt(1).setVisibility(View.VISIBLE);
				}
				break;

			case R.id.e_newpassword:
				// Without focus the previous flag is kept, e.g. when text is set from code.
				if (watchedView.isFocused()) {
					if (AppUtils.isValidText(text)) {
						activity.newPasswordValid = true;
						activity.newPasswordLayout.setError("");
						activity.newPasswordLayout.getChildAt(1).setVisibility(View.GONE);
					} else {
						activity.newPasswordLayout.setError(activity.getString(R.string.minimal_password));
						activity.newPasswordLayout.setHint(activity.getString(R.string.new_password));
						activity.newPasswordValid = false;
						activity.newPasswordLayout.getChildAt(1).setVisibility(View.VISIBLE);
					}
				}
				break;

			case R.id.e_cnewpassword:
				if (watchedView.isFocused()) {
					if (AppUtils.isValidText(text)) {
						activity.confirmPasswordValid = true;
						activity.confirmPasswordLayout.setError("");
						activity.confirmPasswordLayout.getChildAt(1).setVisibility(View.GONE);
					} else {
						activity.confirmPasswordLayout.setError(activity.getString(R.string.minimal_password));
						activity.confirmPasswordLayout.setHint(activity.getString(R.string.confirm_pass_hint));
						activity.confirmPasswordValid = false;
						activity.confirmPasswordLayout.getChildAt(1).setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
		}
		// if all data is valid allow user to click save menu else disable
		// it
		if (activity.isFormValid()) {
			activity.saveMenuItem.setEnabled(true);
		} else {
			activity.saveMenuItem.setEnabled(false);
		}
	}
}

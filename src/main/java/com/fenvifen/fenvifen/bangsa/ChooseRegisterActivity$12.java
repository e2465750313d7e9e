/*
 * Watches the username field and drives the debounced availability check. Every edit cancels the
 * pending check, and the finished text is then validated locally before a new check is scheduled.
 * The pending Runnable, its timing fields and the validity flag all live on the activity and are
 * shared with ChooseRegisterActivity$1.
 */
package com.fenvifen.fenvifen.bangsa;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;

final class ChooseRegisterActivity$12 implements TextWatcher {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$12(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling on each change means only the last edit in a burst of typing leads to a
        // server check.
        activity.typingHandler.removeCallbacks(activity.typingCheck);
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public final void afterTextChanged(Editable s) {
        // The whole text must avoid every listed punctuation character. An empty string matches,
        // so it falls through to the length test.
        if (!activity.usernameInput.getText().toString().matches("[^@%$!&()`~\\-=+\\\\|\\[{\\]};:'\",<>/]*")) {
            activity.usernameLayout.setError(activity.getString(R.string.character_not_allowed));
            AppUtils.focusAndShowInput(activity, activity.usernameLayout);
            activity.usernameInput.clearIcon();
            return;
        }

        // At four or more characters the edit time is recorded and a check is scheduled after
        // typingDelay. At 35 or more a length warning is toasted, but the check still runs.
        if (s.length() >= 4) {
            activity.usernameInput.clearIcon();
            activity.lastTypingTime = System.currentTimeMillis();
            activity.typingHandler.postDelayed(activity.typingCheck, activity.typingDelay);
            if (s.length() >= 35) {
                Toaster.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.warning_account_name_max));
            }
        } else {
            // Under four characters the name counts as invalid and Next is greyed out without
            // asking the server.
            activity.usernameInput.clearIcon();
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(activity.getResources().getColor(R.color.abu_abu));
            activity.isUsernameValid = false;
        }
    }
}

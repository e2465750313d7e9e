/*
 * Checks the new-username field on every edit and schedules the delayed availability check. Each
 * change first cancels any pending check. afterTextChanged then does one of three things: it flags
 * forbidden characters, it disables saving for names under four characters, or it records the
 * typing time and posts the check task again on the activity's handler.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;

final class EditUsernameActivity$3 implements TextWatcher {
    private EditUsernameActivity activity;

    EditUsernameActivity$3(EditUsernameActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Cancelling here keeps at most one pending check, so fast typing restarts the delay
        // instead of queueing one request per keystroke.
        this.activity.typingHandler.removeCallbacks(this.activity.typingFinishTask);
    }

    public final void afterTextChanged(Editable editable) {
        // The whole text must be made only of characters outside this bracket set; thanks to the
        // star, an empty string also matches.
        String str = "[^@%$!&()`~\\-=+\\\\|\\[{\\]};:'\",<>/]*";
        if (this.activity.usernameInput.getText().toString().matches(str)) {
            // A name such as "abcd" (four characters) starts the timer; "abc" only clears the icon
            // and disables save.
            if (editable.length() >= 4) {
                this.activity.usernameInput.clearIcon();
                this.activity.lastTypingTime = System.currentTimeMillis();
                this.activity.typingHandler.postDelayed(this.activity.typingFinishTask, this.activity.typingDelay);
                // At 35 or more characters a warning toast appears, but the check is still
                // scheduled.
                if (editable.length() >= 35) {
                    Toaster.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.warning_account_name_max));
                }
                return;
            }
            this.activity.usernameInput.clearIcon();
            this.activity.saveMenuItem.setEnabled(false);
            return;
        }
        // Rejected input gets an error message and focus, and no check is posted.
        this.activity.usernameLayout.setError(this.activity.getString(R.string.character_not_allowed));
        AppUtils.focusAndShowInput(this.activity, this.activity.usernameLayout);
        this.activity.usernameInput.clearIcon();
    }
}

/*
 * Editor-action listener for the password field: the Done key clicks Next, just as on the username
 * field, and returning false leaves every other action to the default handling.
 */
package com.fenvifen.fenvifen.bangsa;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChooseRegisterActivity$14 implements TextView.OnEditorActionListener {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$14(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.nextButton.performClick();
            return true;
        }
        return false;
    }
}

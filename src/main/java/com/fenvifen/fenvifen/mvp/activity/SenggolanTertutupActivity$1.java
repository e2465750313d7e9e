/*
 * TextWatcher on the password field that keeps the hint field and the Save menu item enabled only
 * while the password holds non-blank text. It checks after every change and reads the field itself
 * rather than the Editable passed in.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SenggolanTertutupActivity$1 implements TextWatcher {
    private SenggolanTertutupActivity activity;

    SenggolanTertutupActivity$1(SenggolanTertutupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.passwordEditText.getText().toString().trim().isEmpty()) {
            activity.passwordHintEditText.setEnabled(false);
            // saveMenuItem is null until onPrepareOptionsMenu has run, so edits made before the
            // menu exists only toggle the hint field.
            if (activity.saveMenuItem != null) {
                activity.saveMenuItem.setEnabled(false);
            }
        } else {
            activity.passwordHintEditText.setEnabled(true);
            if (activity.saveMenuItem != null) activity.saveMenuItem.setEnabled(true);
        }
    }
}

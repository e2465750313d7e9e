/*
 * Checks the attachment-name field after every edit and sets the dialog's confirm view to match:
 * enabled and green when the name is valid, disabled and grey otherwise. It reads the dialog's
 * package-visible confirmButton and context fields directly.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvifen.fenvifen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

final class NameTextWatcher implements TextWatcher {

    private AttachmentNameDialog dialog;

    NameTextWatcher(AttachmentNameDialog activity) {
        dialog = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Matcher matcher;

        try {
            // The pattern needs one or more word characters (letters, digits, underscore) across
            // the whole text, so "report_2" passes while "", "my file" and "a.pdf" fail.
            Pattern pattern = Pattern.compile("^[\\w]+$");
            matcher = pattern.matcher(s.toString());
        } catch (PatternSyntaxException ex) {
            matcher = null;
        }
        // If the pattern fails to compile, the matcher stays null, which counts as invalid.
        boolean usernameValid = matcher != null && matcher.matches();
        if (usernameValid) {
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setTextColor(ContextCompat.getColor(dialog.context, R.color.green_fenvifen));
        } else {
            dialog.confirmButton.setEnabled(false);
            dialog.confirmButton.setTextColor(ContextCompat.getColor(dialog.context, R.color.abu_abu));
        }
    }

}

/*
 * Checks the group name as it is typed and turns the create button on or off. Each character must
 * be a letter, digit or underscore, and no punctuation from a fixed set or space may appear. The
 * errors list gathers the characters that failed during one pass and is cleared on every failing
 * outcome, so the next edit starts empty.
 */
package com.fenvifen.fenvifen.group.preset;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvifen.fenvifen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GroupNameWatcher implements TextWatcher {
    private PresetGroupActivity activity;
    /**
     * Holds one false entry for each character that failed the allowed pattern in the current
     * pass. Its size, not its values, is what counts.
     */
    private List<Boolean> errors;
    private View view;

    private GroupNameWatcher(PresetGroupActivity activity) {
        this.activity = activity;
        this.errors = new ArrayList<>();
    }

    GroupNameWatcher(PresetGroupActivity activity, View v) {
        this(activity);
        this.view = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String currentText = s.toString();
        // Only the name field is checked; text changes in any other view are ignored.
        if (this.view.getId() == R.id.edtNamaGroup) {
            Matcher makeMatcher = Pattern.compile("[$&+,:;=?@#|'<>.^*()%!-]").matcher(currentText);
            // group names may only contain letters, digits and underscores
            Pattern allowed = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_]");
            boolean hasMatch = allowed.matcher(currentText).find();
            boolean hasMatchMake = makeMatcher.find();
            // Splitting on the empty string gives one string per character. The length check skips
            // the empty leading entry that some Java versions return.
            String[] parts = currentText.split("");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].length() != 0) {
                    // hasMatch is overwritten for each character, so after the loop it reflects
                    // the last character. The errors list records the earlier ones.
                    hasMatch = allowed.matcher(parts[i]).matches();
                    if (!hasMatch) {
                        this.errors.add(Boolean.valueOf(false));
                    }
                }
            }
            // Any space fails at once, for example "my group", with the hint shown and the button
            // greyed out and not clickable.
            if (currentText.indexOf(" ") > 0 || currentText.contains(" ")) {
                this.activity.groupNameEdit.setError(this.activity.getString(R.string.group_name_hint));
                this.activity.createButton.setTextColor(ContextCompat.getColor(this.activity, R.color.abu_abu));
                this.activity.createButton.setClickable(false);
                this.errors.clear();
                return;
            }
            // Passes only if no punctuation was found, the last character is allowed and no
            // character failed. Example: "club_7" passes, but "club-7" fails on '-'. Empty text
            // fails because hasMatch starts false and the loop skips the single empty entry.
            if (!hasMatchMake && hasMatch && this.errors.size() == 0) {
                this.activity.groupNameEdit.setError(null);
                this.activity.groupNameEdit.setCompoundDrawables(null, null, null, null);
                // White is the enabled text colour.
                this.activity.createButton.setTextColor(Color.WHITE);
                this.activity.createButton.setClickable(true);
                return;
            }
            this.activity.groupNameEdit.setError(this.activity.getString(R.string.group_name_hint));
            this.activity.createButton.setTextColor(ContextCompat.getColor(this.activity, R.color.abu_abu));
            this.activity.createButton.setClickable(false);
            this.errors.clear();
        }
    }
}

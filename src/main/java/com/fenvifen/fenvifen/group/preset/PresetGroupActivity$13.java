/*
 * Keeps the activity's desc field in step with the description box on every text change; requests
 * send desc rather than the box text.
 */
package com.fenvifen.fenvifen.group.preset;

import android.text.Editable;
import android.text.TextWatcher;

final class PresetGroupActivity$13 implements TextWatcher
{
    private PresetGroupActivity activity;

    PresetGroupActivity$13(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String text = s.toString();

        // Newlines are removed only when the text ends in one. For example "a\nb\n" is stored as
        // "ab", while "a\nb" is stored unchanged.
        if (text.endsWith("\n"))
        {
            activity.desc = text.replace("\n", "");
        }
        else
        {
            activity.desc = text;
        }
    }
}

/*
 * Yes button of the exit confirmation; it closes the dialog and finishes the screen without saving
 * anything.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class PresetGroupActivity$7 implements DialogInterface.OnClickListener
{
    private PresetGroupActivity activity;

    PresetGroupActivity$7(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}

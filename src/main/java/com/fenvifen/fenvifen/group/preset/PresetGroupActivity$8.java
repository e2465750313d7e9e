/*
 * No button of the exit confirmation; it closes the dialog and keeps the screen open.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class PresetGroupActivity$8 implements DialogInterface.OnClickListener
{
    PresetGroupActivity$8(PresetGroupActivity activity)
    {

    }
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

/*
 * Negative button of the confirmation dialog; it only closes the dialog, so the user can keep
 * editing.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class PresetGroupActivity$16$2 implements DialogInterface.OnClickListener
{
    PresetGroupActivity$16$2(PresetGroupActivity$16 owner)
    {

    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

/*
 * Cancel listener for the location action dialog; cancelling leaves every location field as it
 * was.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

final class PresetGroupActivity$1$2 implements DialogInterface.OnCancelListener
{
    PresetGroupActivity$1$2(PresetGroupActivity$1 owner)
    {

    }

    public final void onCancel(DialogInterface dialog)
    {
        //Ignore
    }
}

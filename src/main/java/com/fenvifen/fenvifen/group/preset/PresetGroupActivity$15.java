/*
 * Routes the toolbar's up arrow through onBackPressed, so it shows the same exit confirmation as
 * the back key.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class PresetGroupActivity$15 implements View.OnClickListener
{
    private PresetGroupActivity activity;

    PresetGroupActivity$15(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.onBackPressed();
    }
}

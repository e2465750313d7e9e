/*
 * Posted runnable that applies the name field's scroll offset again after the delay; the value
 * must match the one in onFocusChange.
 */
package com.fenvifen.fenvifen.group.preset;

final class PresetGroupActivity$2 implements Runnable
{
    private PresetGroupActivity activity;

    PresetGroupActivity$2(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.mainScroll.setScrollY(397);
    }
}

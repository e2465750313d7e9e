/*
 * Posted runnable that applies the description field's scroll offset again after the delay; the
 * value must match onFocusChange.
 */
package com.fenvifen.fenvifen.group.preset;

final class PresetGroupActivity$3 implements Runnable
{
    private PresetGroupActivity activity;
    PresetGroupActivity$3(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.mainScroll.setScrollY(495);
    }
}

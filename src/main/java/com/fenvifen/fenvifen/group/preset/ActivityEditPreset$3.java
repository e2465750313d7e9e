/*
 * Checked-change listener that keeps the private radio opposite to this button: it checks the
 * private radio when this one is cleared and clears it when this one is checked.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$3 implements CompoundButton.OnCheckedChangeListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$3(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.privateRadio.setChecked(!isChecked);
    }
}

/*
 * Checked-change listener that, when its button becomes checked, unchecks both the all-member and
 * admin-only radios so the three behave as one exclusive group. Unchecking the button does
 * nothing.
 */
package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$2 implements CompoundButton.OnCheckedChangeListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$2(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.allMemberRadio.setChecked(false);
            owner.adminOnlyRadio.setChecked(false);
        }
    }
}

package com.fenvifen.fenvifen.group.preset;

import android.widget.CompoundButton;

final class ActivityEditPreset$3 implements CompoundButton.OnCheckedChangeListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$3(ActivityEditPreset p2) {
        super();
        owner = p2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // privateRadio is kept as the inverse of this button, for both check and uncheck.
        owner.privateRadio.setChecked(!isChecked);
    }
}

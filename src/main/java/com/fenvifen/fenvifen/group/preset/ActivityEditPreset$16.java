package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$16 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$16(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        // The string tag is the only thing separating this call from the other showConfirmDialog
        // callers.
        owner.showConfirmDialog("switch");
    }
}

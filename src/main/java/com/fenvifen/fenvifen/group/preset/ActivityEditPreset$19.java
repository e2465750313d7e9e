/*
 * Click listener that unchecks the open radio and then calls showConfirmDialog with the bergabung
 * tag, the same tag the admin-approval handler uses.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$19 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$19(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openRadio.setChecked(false);
        owner.showConfirmDialog("bergabung");
    }
}

/*
 * Click listener that unchecks the public radio and then calls showConfirmDialog with the
 * postingan tag, the same tag the private-radio handler uses.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$18 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$18(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.publicRadio.setChecked(false);
        owner.showConfirmDialog("postingan");
    }
}

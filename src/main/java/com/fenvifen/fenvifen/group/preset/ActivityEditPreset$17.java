/*
 * Click listener that unchecks the private radio and then asks for confirmation through
 * showConfirmDialog with the postingan tag.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$17 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$17(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.privateRadio.setChecked(false);
        owner.showConfirmDialog("postingan");
    }
}

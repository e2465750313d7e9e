/*
 * Click listener that unchecks the admin-approval radio and then calls showConfirmDialog with the
 * bergabung tag, pairing with the open-radio handler.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$20 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$20(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.adminApprovalRadio.setChecked(false);
        owner.showConfirmDialog("bergabung");
    }
}

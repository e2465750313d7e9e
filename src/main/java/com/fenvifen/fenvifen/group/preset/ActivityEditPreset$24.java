/*
 * Click listener that makes all-member-approve the only checked join-policy radio by clearing
 * all-member and admin-only. It then calls showConfirmDialog with the undangan tag.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$24 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$24(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.allMemberRadio.setChecked(false);
        owner.adminOnlyRadio.setChecked(false);
        owner.allMemberApproveRadio.setChecked(true);
        owner.showConfirmDialog("undangan");
    }
}

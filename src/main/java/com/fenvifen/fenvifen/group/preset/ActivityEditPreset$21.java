/*
 * Click listener that makes all-member the only checked join-policy radio by clearing admin-only
 * and all-member-approve. It then calls showConfirmDialog with the undangan tag.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$21 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$21(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.allMemberRadio.setChecked(true);
        owner.adminOnlyRadio.setChecked(false);
        owner.allMemberApproveRadio.setChecked(false);
        owner.showConfirmDialog("undangan");
    }
}

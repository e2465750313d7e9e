/*
 * Click listener that makes admin-only the only checked join-policy radio by clearing all-member
 * and all-member-approve. It then calls showConfirmDialog with the undangan tag.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

final class ActivityEditPreset$22 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$22(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.allMemberRadio.setChecked(false);
        owner.adminOnlyRadio.setChecked(true);
        owner.allMemberApproveRadio.setChecked(false);
        owner.showConfirmDialog("undangan");
    }
}

/*
 * Handles a pick in the who-can-post single-choice dialog. It stores the chosen post policy on the
 * activity, shows the matching label, reloads the group with false, and closes the dialog.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class ActivityEditPreset$10$1 implements DialogInterface.OnClickListener {

    private ActivityEditPreset$10 owner;

    ActivityEditPreset$10$1(ActivityEditPreset$10 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 maps to policy 0 and index 1 to policy 1. Any other index, which with the
        // three-item list from ActivityEditPreset$10 is 2, falls through to policy 2.
        if (which == 0) {
            owner.owner.postPolicy = 0;
            owner.owner.postPolicyText.setText(owner.owner.getString(R.string.all_members));
        }
        else if (which == 1) {
            owner.owner.postPolicy = 1;
            owner.owner.postPolicyText.setText(owner.owner.getString(R.string.owner_dan_admin));
        }
        else {
            owner.owner.postPolicy = 2;
            owner.owner.postPolicyText.setText(owner.owner.getString(R.string.owner_admin_officer));

        }

        // The policy field and label are updated before the reload, so reloadGroup already sees
        // the new value.
        owner.owner.reloadGroup(false);
        dialog.dismiss();
    }
}

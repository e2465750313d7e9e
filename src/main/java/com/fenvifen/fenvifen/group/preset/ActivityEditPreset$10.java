/*
 * Click listener that opens a single-choice dialog listing the three post-policy labels and
 * preselects the row whose index equals the activity's current postPolicy. ActivityEditPreset$10$1
 * handles the pick.
 */
package com.fenvifen.fenvifen.group.preset;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class ActivityEditPreset$10 implements View.OnClickListener {

    /**
     * This field is not private so the nested dialog listener can reach the activity as
     * owner.owner.
     */
    final ActivityEditPreset owner;

    ActivityEditPreset$10(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        String[] postPolicyText = {
                owner.getString(R.string.all_members),
                owner.getString(R.string.owner_dan_admin),
                owner.getString(R.string.owner_admin_officer)
        };
        builder.setTitle(owner.getString(R.string.who_can_post));
        // postPolicy serves as the checked index, so the array order must match the 0, 1, 2
        // mapping in ActivityEditPreset$10$1.
        builder.setSingleChoiceItems(postPolicyText, owner.postPolicy, new ActivityEditPreset$10$1(this));
        builder.show();
    }
}

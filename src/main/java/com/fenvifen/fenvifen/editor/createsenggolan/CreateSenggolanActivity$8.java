/*
 * Shows a confirmation before the password is removed. Cancel just closes the dialog, and delete
 * resets the privacy and password state.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class CreateSenggolanActivity$8 implements View.OnClickListener {
    /**
     * Package-private, so the delete handler can reach the activity through this listener.
     */
    final CreateSenggolanActivity activity;

    CreateSenggolanActivity$8(CreateSenggolanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.removePasswordView.getContext());
        builder.setTitle(R.string.remove_password);
        builder.setMessage(AppUtils.capitalizeFirst(this.activity.getString(R.string.not_private)));
        builder.setNegativeButton(R.string.cancel, new CreateSenggolanActivity$8$1(this));
        builder.setPositiveButton(R.string.delete, new CreateSenggolanActivity$8$2(this));
        builder.show();
    }
}

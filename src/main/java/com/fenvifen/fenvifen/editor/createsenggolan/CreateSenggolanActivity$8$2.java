/*
 * Delete button of the remove-password dialog. It calls setPrivacyEnabled with true and switches
 * the privacy button, label, label color and icon to their grey set-private look. It also hides
 * the remove-password view.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class CreateSenggolanActivity$8$2 implements android.content.DialogInterface.OnClickListener {
    private final CreateSenggolanActivity$8 owner;

    CreateSenggolanActivity$8$2(CreateSenggolanActivity$8 listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CreateSenggolanActivity.setPrivacyEnabled(this.owner.activity, true);
        this.owner.activity.privacyButton.setBackground(ContextCompat.getDrawable(this.owner.activity.getApplicationContext(), R.drawable.selector_button_senggolan_tertutup_grey));
        this.owner.activity.privacyLabel.setText(this.owner.activity.getString(R.string.set_private));
        this.owner.activity.privacyLabel.setTextColor(ContextCompat.getColor(this.owner.activity.getApplicationContext(), R.color.black_54));
        this.owner.activity.removePasswordView.setVisibility(View.GONE);
        this.owner.activity.privacyIcon.setImageResource(R.drawable.v5_icon_private_grey);
        // Clearing both to "" means the password screen later receives empty extras whenever
        // passwordSaved is false.
        this.owner.activity.password = "";
        this.owner.activity.passwordHint = "";
        dialog.dismiss();
    }
}

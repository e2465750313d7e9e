/*
 * Negative-button handler of the confirmation dialog that sends the user back to correct the
 * address: focus moves to the e-mail layout, the soft keyboard is forced visible if focus was
 * taken, and the dialog closes.
 */
package com.fenvifen.fenvifen.bangsa;

import android.content.DialogInterface;
import android.view.WindowManager;

final class ChooseRegisterActivity$3 implements DialogInterface.OnClickListener {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$3(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (activity.emailLayout.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.cancel();
    }
}

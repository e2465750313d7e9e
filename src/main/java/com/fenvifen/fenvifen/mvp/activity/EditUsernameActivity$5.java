/*
 * Handles the no button of the discard dialog by only dismissing it, so the user keeps editing.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;

final class EditUsernameActivity$5 implements DialogInterface.OnClickListener {
    EditUsernameActivity$5(EditUsernameActivity activity) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

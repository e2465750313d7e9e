/*
 * Cancel button of the remove-password dialog. It only closes the dialog and leaves the password
 * and privacy state unchanged.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class CreateSenggolanActivity$8$1 implements android.content.DialogInterface.OnClickListener {
    CreateSenggolanActivity$8$1(CreateSenggolanActivity$8 listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

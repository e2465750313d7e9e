/*
 * Dialog button handler that closes the dialog it belongs to; the activity passed to the
 * constructor is not kept.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(GroupProfileActivity activity) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

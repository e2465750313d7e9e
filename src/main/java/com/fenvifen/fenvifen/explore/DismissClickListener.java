/*
 * Dialog button listener that only closes its dialog; MoreStreamActivity uses it as the cancel
 * choice of the unfavorite prompt.
 */
package com.fenvifen.fenvifen.explore;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(MoreStreamActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}

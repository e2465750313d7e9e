/*
 * Dialog button handler that only dismisses the dialog, leaving the post and the activity
 * untouched.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$6 implements DialogInterface.OnClickListener {
    DisplayImageActivity$6(DisplayImageActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

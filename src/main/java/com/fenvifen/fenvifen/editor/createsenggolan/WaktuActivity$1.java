/*
 * The toolbar close button goes through onBackPressed, so unsaved edits get the same confirmation
 * as the back key.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class WaktuActivity$1 implements View.OnClickListener {
    private final WaktuActivity activity;

    WaktuActivity$1(WaktuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}

/*
 * Toolbar close-icon handler that goes through onBackPressed, so leaving with a typed password
 * asks for confirmation first.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class SenggolanTertutupActivity$2 implements View.OnClickListener {
    private SenggolanTertutupActivity activity;

    SenggolanTertutupActivity$2(SenggolanTertutupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.onBackPressed();
    }
}

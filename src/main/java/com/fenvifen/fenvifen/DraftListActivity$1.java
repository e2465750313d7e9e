/*
 * Toolbar navigation click that finishes DraftListActivity and returns to the previous screen.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class DraftListActivity$1 implements View.OnClickListener {
    private DraftListActivity activity;

    DraftListActivity$1(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

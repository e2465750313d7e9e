/*
 * Sends the toolbar's navigation tap to the activity's back handling, so it shows the same discard
 * confirmation as the system back key.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class EditUsernameActivity$2 implements View.OnClickListener {
    private EditUsernameActivity activity;

    EditUsernameActivity$2(EditUsernameActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}

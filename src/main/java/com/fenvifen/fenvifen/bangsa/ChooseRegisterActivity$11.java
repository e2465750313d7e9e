/*
 * Click listener for the Next button; it opens managed dialog id 2, the e-mail confirmation prompt
 * that onCreateDialog builds.
 */
package com.fenvifen.fenvifen.bangsa;

import android.view.View;

final class ChooseRegisterActivity$11 implements View.OnClickListener {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$11(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.showDialog(2);
    }
}

/*
 * Closes any open dialog and hides the hint. It then shows the progress dialog fragment, tagged
 * "dialog", through the given FragmentManager, and hides help.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class CreateSenggolanActivity$7 implements View.OnClickListener {
    private final CreateSenggolanActivity activity;
    private final FragmentManager fragmentManager;

    CreateSenggolanActivity$7(CreateSenggolanActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View v) {
        // getActiveDialog is checked for null first, because there may be no open dialog to
        // dismiss.
        if (CreateSenggolanActivity.getActiveDialog(this.activity) != null) {
            CreateSenggolanActivity.getActiveDialog(this.activity).dismiss();
        }

        this.activity.hintView.setVisibility(View.GONE);
        this.activity.progressDialog.show(this.fragmentManager, "dialog");
        CreateSenggolanActivity.hideHelp(this.activity);
    }
}

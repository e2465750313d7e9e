/*
 * Toggles help. If help is showing, a tap hides it. Otherwise the tap dismisses the other
 * overlays, turns the help icon green and marks help visible.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

import com.fenvifen.fenvifen.R;

final class CreateSenggolanActivity$4 implements View.OnClickListener {
    private final CreateSenggolanActivity activity;

    CreateSenggolanActivity$4(CreateSenggolanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.helpVisible) {
            CreateSenggolanActivity.hideHelp(activity);
            return;
        }

        activity.dismissOverlays();
        activity.helpIcon.setImageResource(R.drawable.v5_help_green);
        CreateSenggolanActivity.setHelpVisible(activity, true);
    }
}

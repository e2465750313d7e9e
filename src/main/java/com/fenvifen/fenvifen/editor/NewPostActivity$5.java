/*
 * Click handler for leaving the editor. While showUserGuide is set it only shows a long toast and
 * stays on the screen. Otherwise it hides a shown keyboard, then either closes the bottom panel or
 * asks about saving a draft, and any exception is only logged.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.Toast;

final class NewPostActivity$5 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$5(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.showUserGuide) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity.getBaseContext(), "Ayo lanjutkan kirim pesan dulu", 1).show();
            return;
        }
        try {
            if (this.activity.keyboardShown) {
                this.activity.hideKeyboard();
            }
            // An open bottom panel is closed first; otherwise leaving goes through the draft prompt
            if (this.activity.bottomBar.isOpen()) {
                this.activity.bottomBar.close(true);
                this.activity.footerLayout.setVisibility(8);
                this.activity.postEditText.requestFocus();
                return;
            }
            this.activity.confirmDraftSave();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}

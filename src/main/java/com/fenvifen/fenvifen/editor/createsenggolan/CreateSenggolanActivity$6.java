/*
 * Guards a slot's image action. When the screen requires images and at most one is set, it shows
 * the minimum-image snackbar and stops. Otherwise it passes the current count and this slot to
 * pickImage.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class CreateSenggolanActivity$6 implements View.OnClickListener {
    private final CreateSenggolanActivity activity;
    private final int slot;

    CreateSenggolanActivity$6(CreateSenggolanActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onClick(View v) {
        int imageCount = this.activity.imageFooter.countImages();
        // Example: with minImages 1 and a single image the action is blocked, and with two images
        // it proceeds.
        if (this.activity.minImages > 0 && imageCount <= 1) {
            Snackbar.make(this.activity.snackbarAnchor, this.activity.getString(R.string.gambar_min), Snackbar.LENGTH_SHORT).show();
            return;
        }

        CreateSenggolanActivity.pickImage(this.activity, imageCount, this.slot);
    }
}

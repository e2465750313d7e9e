/*
 * Click listener that shows the take-photo-from-gallery and take-photo-from-camera strings in a
 * list dialog. It passes the chosen index to ActivityEditPreset$28, which starts the header crop.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class ActivityEditPreset$23 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$23(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivityEditPreset preset = owner;
        // Item order matters, because ActivityEditPreset$28 maps index 0 to header_pic and index 1
        // to header_cam.
        String[] items = {preset.getString(R.string.take_photo_from_gallery), preset.getString(R.string.take_photo_from_camera)};

        AlertDialog.Builder builder = new AlertDialog.Builder(preset);
        builder.setItems(items, new ActivityEditPreset$28(preset));
        builder.show();
    }
}

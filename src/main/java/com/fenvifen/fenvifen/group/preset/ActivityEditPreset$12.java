/*
 * Click listener that shows a list dialog built from the takeImageOptions string array. It hands
 * the chosen row to ActivityEditPreset$27, which starts the square avatar crop.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class ActivityEditPreset$12 implements View.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$12(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivityEditPreset preset = owner;
        Resources context = preset.getResources();
        String[] dialogOption = context.getStringArray(R.array.takeImageOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(preset);
        // Item order in takeImageOptions matters, because ActivityEditPreset$27 treats index 0 as
        // avatar_pic and index 1 as avatar_cam.
        builder.setItems(dialogOption, new ActivityEditPreset$27(preset));
        builder.show();
    }
}

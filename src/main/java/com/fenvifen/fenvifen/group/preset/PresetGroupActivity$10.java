/*
 * When the logo is tapped, opens a chooser built from the takeImageOptions array. The chosen index
 * goes to the logo crop launcher, which maps index 0 to avatar_pic and 1 to avatar_cam.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class PresetGroupActivity$10 implements View.OnClickListener
{
    final PresetGroupActivity activity;

    PresetGroupActivity$10(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        String[] items = activity.getResources().getStringArray(R.array.takeImageOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new PresetGroupActivity$10$1(this));
        builder.show();
    }
}

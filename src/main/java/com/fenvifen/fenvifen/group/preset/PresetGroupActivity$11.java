/*
 * When the cover is tapped, builds a two-item chooser with gallery first and camera second. The
 * order matters, because the cover crop launcher maps index 0 to header_pic and 1 to header_cam.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class PresetGroupActivity$11 implements View.OnClickListener
{
    final PresetGroupActivity activity;

    PresetGroupActivity$11(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        String[] items = new String[]{
                activity.getString(R.string.take_photo_from_gallery),
                activity.getString(R.string.take_photo_from_camera)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new PresetGroupActivity$11$1(this));
        builder.show();
    }
}

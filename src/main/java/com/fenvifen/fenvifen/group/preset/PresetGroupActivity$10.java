package com.fenvifen.fenvifen.group.preset;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Offers the takeImageOptions choices. The tapped index is handled by PresetGroupActivity$10$1.
 */
final class PresetGroupActivity$10 implements View.OnClickListener
{
    final PresetGroupActivity activity;

    PresetGroupActivity$10(PresetGroupActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View paramView)
    {
        String[] arrayOfString = activity.getResources().getStringArray(R.array.takeImageOptions);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setItems(arrayOfString, new PresetGroupActivity$10$1(this));
        localBuilder.show();
    }
}

/*
 * Starts the crop screen for the group logo, from gallery or camera depending on the chosen item,
 * and waits for the result under request code 7.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import eu.janmuller.android.simplecropimage.CropImage;

final class PresetGroupActivity$10$1 implements DialogInterface.OnClickListener
{
    private PresetGroupActivity$10 owner;

    PresetGroupActivity$10$1(PresetGroupActivity$10 owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner.activity, CropImage.class);

        // An aspect of 1 to 1 asks for a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // Both output files sit in the app files directory and are keyed by the user name, so each
        // new crop replaces the last; onActivityResult reads the paths back from the result
        // extras.
        intent.putExtra(
                "save-path",
                AppUtils.getFilesDirPath(owner.activity.getApplicationContext()) + UserProfile.username + "_av.JPEG"
        );
        intent.putExtra(
                "rotated-path",
                AppUtils.getFilesDirPath(owner.activity.getApplicationContext()) + UserProfile.username + "_avr.JPEG"
        );

        // Any index other than 0 or 1 sends no image-type extra at all.
        if (which == 0)
        {
            intent.putExtra("image-type", "avatar_pic");
        }
        else if (which == 1)
        {
            intent.putExtra("image-type", "avatar_cam");
        }

        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);

        owner.activity.startActivityForResult(intent, 7);
    }
}

/*
 * Starts the crop screen for the group cover with a 2 to 1 aspect and waits under request code 8.
 * That result fills the cover paths, sizes and crop offsets that the image upload sends.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import eu.janmuller.android.simplecropimage.CropImage;

final class PresetGroupActivity$11$1 implements DialogInterface.OnClickListener
{
    private PresetGroupActivity$11 owner;

    PresetGroupActivity$11$1(PresetGroupActivity$11 owner)
    {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner.activity, CropImage.class);

        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);

        // These names end in _hd and _hdr rather than the logo's _av and _avr, so logo and cover
        // crops never write over each other.
        intent.putExtra(
                "save-path",
                AppUtils.getFilesDirPath(owner.activity.getApplicationContext()) + UserProfile.username + "_hd.JPEG"
        );
        intent.putExtra(
                "rotated-path",
                AppUtils.getFilesDirPath(owner.activity.getApplicationContext()) + UserProfile.username + "_hdr.JPEG"
        );

        // Index 0 is the gallery entry and 1 the camera entry, matching the two-item list the
        // caller builds.
        if (which == 0)
        {
            intent.putExtra("image-type", "header_pic");
        }
        else if(which == 1)
        {
            intent.putExtra("image-type", "header_cam");
        }

        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);

        owner.activity.startActivityForResult(intent, 8);
    }
}

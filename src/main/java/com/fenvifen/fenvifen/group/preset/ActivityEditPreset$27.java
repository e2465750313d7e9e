/*
 * Dialog listener that starts the CropImage activity for the group avatar with a 1:1 aspect ratio
 * and expects the result under PROFILE_REQUEST_CODE. The output path is the app files-dir path
 * followed directly by the current username and _av.JPEG.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import eu.janmuller.android.simplecropimage.CropImage;

final class ActivityEditPreset$27 implements DialogInterface.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$27(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent cropImage = new Intent(owner, CropImage.class);
        cropImage.putExtra("aspectX", 1);
        cropImage.putExtra("aspectY", 1);
        // The same path is built twice and given as both save-path and rotated-path, so both
        // extras name one file. For example, the username u1 gives the files-dir path followed by
        // u1_av.JPEG.
        String filePath = AppUtils.getFilesDirPath(owner.getApplicationContext());
        filePath += UserProfile.username + "_av.JPEG";
        cropImage.putExtra("save-path", filePath);
        filePath = AppUtils.getFilesDirPath(owner.getApplicationContext());
        filePath += UserProfile.username + "_av.JPEG";
        cropImage.putExtra("rotated-path", filePath);
        // Row 0 sends avatar_pic and row 1 sends avatar_cam. Any other index leaves image-type
        // unset, and the crop still starts.
        if (which == 0) {
            cropImage.putExtra("image-type", "avatar_pic");
        }
        else if (which == 1) {
            cropImage.putExtra("image-type", "avatar_cam");
        }

        cropImage.putExtra("scale", false);
        cropImage.putExtra("return-data", false);
        owner.startActivityForResult(cropImage, owner.PROFILE_REQUEST_CODE);
    }
}

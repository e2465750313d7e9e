/*
 * Dialog listener that starts the CropImage activity for the group header and expects the result
 * under COVER_REQUEST_CODE. The output path is the app files-dir path followed directly by the
 * current username and _hd.JPEG.
 */
package com.fenvifen.fenvifen.group.preset;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import eu.janmuller.android.simplecropimage.CropImage;

final class ActivityEditPreset$28 implements DialogInterface.OnClickListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$28(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent cropImage = new Intent(owner, CropImage.class);
        // The aspect ratio comes from AppConstants.HEADER_ASPECT_X and HEADER_ASPECT_Y rather than
        // the fixed 1:1 that the avatar crop uses.
        cropImage.putExtra("aspectX", AppConstants.HEADER_ASPECT_X);
        cropImage.putExtra("aspectY", AppConstants.HEADER_ASPECT_Y);
        // The same path is built twice and given as both save-path and rotated-path, so both
        // extras name one file. For example, the username u1 gives the files-dir path followed by
        // u1_hd.JPEG.
        String filePath = AppUtils.getFilesDirPath(owner.getApplicationContext());
        filePath += UserProfile.username + "_hd.JPEG";
        cropImage.putExtra("save-path", filePath);
        filePath = AppUtils.getFilesDirPath(owner.getApplicationContext());
        filePath += UserProfile.username + "_hd.JPEG";
        cropImage.putExtra("rotated-path", filePath);
        // Row 0 sends header_pic and row 1 sends header_cam. Any other index leaves image-type
        // unset, and the crop still starts.
        if (which == 0) {
            cropImage.putExtra("image-type", "header_pic");
        }
        else if (which == 1) {
            cropImage.putExtra("image-type", "header_cam");
        }

        cropImage.putExtra("scale", false);
        cropImage.putExtra("return-data", false);
        owner.startActivityForResult(cropImage, owner.COVER_REQUEST_CODE);
    }
}

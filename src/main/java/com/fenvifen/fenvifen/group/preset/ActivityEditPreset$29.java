/*
 * Media-scan completion listener that first closes the progress dialog given at construction and
 * then opens the avatar crop for the scanned file path through openCropImage with the avatar tag.
 */
package com.fenvifen.fenvifen.group.preset;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;

final class ActivityEditPreset$29 implements MediaScannerConnection.OnScanCompletedListener {

    private ActivityEditPreset preset;
    private ProgressDialog dialog;

    ActivityEditPreset$29(ActivityEditPreset preset,
                          ProgressDialog progressDialog) {
        super();
        this.preset = preset;
        this.dialog = progressDialog;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        dialog.dismiss();
        preset.openCropImage("avatar", path);
    }
}

/*
 * Media-scan completion listener that opens the header crop for the scanned file path. Unlike the
 * avatar listener, it has no progress dialog to dismiss.
 */
package com.fenvifen.fenvifen.group.preset;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ActivityEditPreset$30 implements MediaScannerConnection.OnScanCompletedListener {

    private ActivityEditPreset owner;

    ActivityEditPreset$30(ActivityEditPreset owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        owner.openCropImage("header", path);
    }
}

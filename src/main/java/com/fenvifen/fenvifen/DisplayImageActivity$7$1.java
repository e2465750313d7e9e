/*
 * Completion listener passed to MediaScannerConnection.scanFile; it does nothing once the saved
 * image has been indexed.
 */
package com.fenvifen.fenvifen;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class DisplayImageActivity$7$1 implements MediaScannerConnection.OnScanCompletedListener {
    DisplayImageActivity$7$1(DisplayImageActivity$7 task) {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}

/*
 * Shows the sheet's progress bar when an image load starts and hides it when the load succeeds,
 * fails or is cleared. It only toggles the visibility of sheet.loadingBar, which onCreateDialog
 * assigns before onStart creates this callback.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

final class LoadingBarCallback
        implements com.fenvifen.fenvifen.helpers.ImageLoadCallback {
    private MediaPreviewSheet sheet;

    LoadingBarCallback(MediaPreviewSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onLoadStart() {
        sheet.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadCleared() {
        sheet.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        sheet.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        sheet.loadingBar.setVisibility(View.GONE);
    }
}

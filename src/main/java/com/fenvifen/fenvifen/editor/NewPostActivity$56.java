/*
 * Requests a place lookup for the coordinates given at construction. When the signed request is
 * prepared it calls getLocation with latitude and longitude as strings, and NewPostActivity$56$1
 * handles the reply using this object's activity and progressBar. A failure before sending only
 * hides the progress bar.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.widget.ProgressBar;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

final class NewPostActivity$56 implements RequestCallback {
    final NewPostActivity activity;
    /**
     * Captured at construction and used only for the request; the reply's fallback text reads the
     * activity's own latitude and longitude.
     */
    private double latitude;
    private double longitude;
    final ProgressBar progressBar;

    NewPostActivity$56(NewPostActivity newPostActivity, double latitude, double longitude, ProgressBar progressBar) {
        this.activity = newPostActivity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.progressBar = progressBar;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public final void onRequestFailed(Throwable e, String message) {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public final void onRequestPrepared(String timeStamp, String signature) {
        // String.valueOf turns -6.2 into "-6.2".
        new ApiClient().restAdapter.create(PostAPI.class).getLocation(timeStamp, signature, String.valueOf(this.latitude), String.valueOf(this.longitude), new NewPostActivity$56$1(this));
    }
}

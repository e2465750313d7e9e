/*
 * Carries the typed username through request signing, and sends the availability check once a key
 * and signature are ready.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CekUserAPI;

final class EditUsernameActivity$6 implements RequestCallback {
    final EditUsernameActivity activity;
    private String username;

    EditUsernameActivity$6(EditUsernameActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    /**
     * Builds a new client for each call and passes the signed key, the signature and the kept name
     * to checkUser; the answer arrives in the nested callback.
     */
    public final void onRequestPrepared(String key, String signature) {
        new ApiClient().restAdapter.create(CekUserAPI.class).checkUser(key, signature, this.username, new EditUsernameActivity$6$1(this));
    }

    /**
     * A signing failure only resets the flag to -1; the screen is not updated, so the previous
     * icon and save state remain.
     */
    public final void onRequestFailed(Throwable error, String errorMessage) {
        this.activity.availability = -1;
    }
}

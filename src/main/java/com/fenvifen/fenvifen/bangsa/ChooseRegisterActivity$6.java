/*
 * Signed-request step of the e-mail check: with the timestamp and signature from RequestSigner, it
 * calls the check-email endpoint for the address captured when checkEmail ran and hands the reply
 * to ChooseRegisterActivity$6$1.
 */
package com.fenvifen.fenvifen.bangsa;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CekEmailAPI;

final class ChooseRegisterActivity$6 implements RequestCallback {
    final ChooseRegisterActivity activity;
    private String email;

    ChooseRegisterActivity$6(ChooseRegisterActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    public final void onRequestPrepared(String timestamp, String signature) {
        // Any exception while creating or starting the call is printed, and emailStatus keeps its
        // previous value.
        try {
            new ApiClient().restAdapter.create(CekEmailAPI.class)
                    .checkEmail(timestamp, signature, email, new ChooseRegisterActivity$6$1(this));
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);
        }
    }

    /**
     * On a signing failure the status is reset to unknown (-1); no reply callback runs, so the
     * field stays unchanged.
     */
    public final void onRequestFailed(Throwable error, String message) {
        if (activity.getEmailProgressDialog() != null) {
            activity.getEmailProgressDialog().dismiss();
        }
        activity.emailStatus = -1;
    }
}

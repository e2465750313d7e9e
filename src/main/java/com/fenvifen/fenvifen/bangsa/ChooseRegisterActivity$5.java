/*
 * Signed-request step of the username check: once RequestSigner supplies the timestamp and
 * signature, it calls the check-user endpoint and hands the reply to ChooseRegisterActivity$5$1.
 */
package com.fenvifen.fenvifen.bangsa;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CekUserAPI;

final class ChooseRegisterActivity$5 implements RequestCallback {
    final ChooseRegisterActivity activity;
    private String username;

    ChooseRegisterActivity$5(ChooseRegisterActivity activity, String username) {
        this.activity = activity;
        // The name is captured when the check is scheduled, so later edits do not change what this
        // request asks about.
        this.username = username;
    }

    public final void onRequestPrepared(String timestamp, String signature) {
        CekUserAPI api = new ApiClient().restAdapter.create(CekUserAPI.class);

        api.checkUser(timestamp, signature, username, new ChooseRegisterActivity$5$1(this));
    }

    /**
     * On a signing failure the status becomes unknown (-1) and no reply callback runs, so the
     * field's UI is left as it was.
     */
    public final void onRequestFailed(Throwable error, String message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.usernameStatus = -1;
    }
}

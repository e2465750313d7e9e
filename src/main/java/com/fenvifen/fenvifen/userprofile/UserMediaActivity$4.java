/*
 * Receives the signed date and token from RequestSigner and sends the media list request, to the
 * group API in group mode and to the user API otherwise. It keeps the signer so the response
 * callbacks can read and set request.state. It keeps the activity so they can reach parseResponse,
 * onRequestDone, the adapter and statusDialog. The user name given at construction is the name
 * whose media is listed.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserMediaActivity$4 implements RequestCallback {

    final UserMediaActivity activity;
    final RequestSigner request;
    private String userName;

    UserMediaActivity$4(UserMediaActivity activity, String username, RequestSigner reqSigner) {
        this.activity = activity;
        userName = username;
        request = reqSigner;
    }

    @Override
    public final void onRequestPrepared(String date, String token) {
        // An empty stored user key is sent as "0".
        String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
        ApiClient apiclient = new ApiClient();

        if (activity.isGroup == 1) {
            // Both branches pass the same arguments and differ only in the API interface and in
            // which callback class receives the result.
            apiclient.restAdapter.create(GroupAPI.class).getListMedia(
                    date,
                    token,
                    userKey,
                    userName,
                    null,
                    null,
                    new UserMediaActivity$4$1(this)
            );
        } else {
            apiclient.restAdapter.create(UserAPI.class).getListMedia(
                    date,
                    token,
                    userKey,
                    userName,
                    null,
                    null,
                    new UserMediaActivity$4$2(this)
            );
        }
    }

    @Override
    public void onRequestFailed(Throwable error, String errorInfo) {
        // A failure while preparing the signature shows the error view directly, without going
        // through onRequestDone.
        activity.statusDialog.showError();
    }
}

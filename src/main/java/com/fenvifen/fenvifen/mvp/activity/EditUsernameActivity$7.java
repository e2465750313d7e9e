/*
 * Holds the new name and the password until the "profile" request is signed, then sends the change
 * request. The new name is kept for the observer, which hands it back to the calling screen on
 * success.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

final class EditUsernameActivity$7 implements RequestCallback {
    final EditUsernameActivity activity;
    final String newUsername;
    private String password;

    EditUsernameActivity$7(EditUsernameActivity activity, String newUsername, String password) {
        this.activity = activity;
        this.newUsername = newUsername;
        this.password = password;
    }

    /**
     * The password goes through AppUtils.md5 before it is sent, and the user key comes from the
     * static UserProfile. Network work runs on the io scheduler and the result comes back on the
     * main thread, so the observer can touch views.
     */
    public final void onRequestPrepared(String key, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .doEditUsername(key, signature, UserProfile.user_key, this.newUsername, AppUtils.md5(this.password))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EditUsernameActivity$7$1(this));
    }

    /**
     * A signing failure sends no request and shows nothing on screen.
     */
    public final void onRequestFailed(Throwable error, String errorMessage) {
        AppUtils.noop();
    }
}

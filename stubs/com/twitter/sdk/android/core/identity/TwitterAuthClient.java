// Stand-in for Twitter Kit's TwitterAuthClient (not usable here): signs in as the account a run
// supplies.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Sign-in hands the session set with {@link TwitterCore#setAccount} to the callback, on the main
 * thread, and makes it the active session; with none set, the sign-in fails.
 */
public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        final TwitterSession session = TwitterCore.accountSession();
        // No sign-in screen opens: the answer is just posted to the main thread, whereas Twitter
        // Kit waits for the sign-in activity's result through onActivityResult.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null) {
                callback.failure(new TwitterException("Authorization failed, no account"));
            } else {
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                callback.success(new Result<>(session, null));
            }
        });
    }

    /** The stand-in sign-in answers without a screen, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public int getRequestCode() {
        return TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE;
    }
}

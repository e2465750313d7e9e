// Stand-in for the Facebook SDK's LoginManager (not usable here): logs in as the account a run
// supplies.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * A login hands the account set with {@link #setAccount} to the registered callback, on the main
 * thread; with no account set the user is taken to have cancelled.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken account;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account the next login returns (null: the login is cancelled). */
    public static synchronized void setAccount(AccessToken token) {
        account = token;
    }

    /** The stand-in keeps no session, so there is nothing to log out of. */
    public void logOut() {
    }

    /**
     * callbackManager is ignored, and the result reaches this callback directly; in the SDK it
     * arrives through the manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The stand-in shows no dialog, so the behavior changes nothing. */
    public LoginManager setLoginBehavior(LoginBehavior behavior) {
        return this;
    }

    /**
     * The activity and permissions go unused and no login dialog opens, unlike the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token;
        synchronized (LoginManager.class) {
            token = account;
        }
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (token == null) {
                target.onCancel();
            } else {
                target.onSuccess(new LoginResult(token));
            }
        });
    }
}

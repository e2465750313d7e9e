/*
 * Bound service that AccountManager talks to: every bind creates a new AccountAuthenticator and
 * returns its binder.
 */
package com.fenvifen.fenvifen.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound Service that instantiates the authenticator
 * when bound.
 */
public class SBAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }

}

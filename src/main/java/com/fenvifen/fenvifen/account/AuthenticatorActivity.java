/*
 * Base activity for screens that the authenticator launches. onCreate takes the
 * AccountAuthenticatorResponse from the launching intent, a subclass stores its outcome through
 * setResultBundle, and finish reports that outcome, or a cancellation, to the waiting caller. A
 * subclass must call setResultBundle before finish; otherwise the request ends as canceled.
 */
package com.fenvifen.fenvifen.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class for implementing an Activity that is used to help implement an
 * {@link android.accounts.AbstractAccountAuthenticator}. If the AuthenticatorActivity is
 * not used, then you are responsible for calling the
 * {@link AccountAuthenticatorResponse}
 * methods to return the result of the authentication.
 */
public class AuthenticatorActivity extends AppCompatActivity {

    /**
     * Stays null when the activity is started without the response extra; in that case finish
     * reports nothing.
     */
    private AccountAuthenticatorResponse response = null;
    private Bundle resultBundle = null;


    /**
     * Set the result that is to be sent as the result of the request that caused
     * this Activity to be launched. If result is null or this method is never
     * called then the request will be canceled.
     *
     * @param result this is returned as the result of the AbstractAccountAuthenticator
     *               request
     */
    public final void setResultBundle(Bundle result) {
        this.resultBundle = result;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            // Tells the caller that the request is still in progress in this activity, so it keeps
            // waiting for onResult or onError.
            response.onRequestContinued();
        }
    }

    /**
     * Send the result or a ERROR_CODE_CANCELED error if a result isn't present.
     */
    @Override
    public void finish() {
        if (response != null) {
            // send the result bundle back if set, otherwise send an error.
            if (resultBundle != null) {
                response.onResult(resultBundle);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Clearing the response means that a second finish call cannot report the result
            // twice.
            response = null;
        }
        super.finish();
    }
}

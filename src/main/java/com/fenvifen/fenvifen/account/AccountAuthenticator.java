/*
 * Plugs the app into Android's AccountManager. addAccount and getAuthToken answer either with a
 * finished result Bundle or with a Bundle holding an Intent for LoginActivity, which the framework
 * starts so the user can sign in. The AccountAuthenticatorResponse travels inside that intent so
 * the login screen can report back to the caller that is waiting. Tokens come only from the
 * AccountManager cache via peekAuthToken, and only the "Read only" and "Full access" token types
 * are accepted. The other operations return null or a fixed false.
 */
package com.fenvifen.fenvifen.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Implementation of AbstractAccountAuthenticator for the app's accounts.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {
    // Authentication Service context
    private final Context context;
    /**
     * Prefix for the debug messages built in addAccount and getAuthToken.
     */
    private String tag = "SBAuthenticator";

    /**
     * The context is the hosting service (SBAuthenticatorService passes itself); it is used to
     * build the LoginActivity intents and to look up AccountManager.
     */
    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Never creates the account itself: the KEY_INTENT bundle makes AccountManager launch
     * LoginActivity, and the extras tell it the account type, the token type and that it is in
     * adding mode.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        new StringBuilder().append(tag).append("> addAccount");
        AppUtils.logDebug();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("IS_ADDING_ACCOUNT", true);
        // Passing the response lets the launched screen deliver its result or error to whoever
        // called AccountManager.addAccount.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    /**
     * Has three outcomes: an error bundle for an unknown token type, a result bundle when a cached
     * token exists, or a LoginActivity intent so the user can sign in again.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
        new StringBuilder().append(tag).append("> getAuthToken");
        AppUtils.logDebug();
        // The check is case-sensitive, and a null authTokenType throws NullPointerException here
        // before AccountManager is consulted.
        if (!authTokenType.equals("Read only") && !authTokenType.equals("Full access")) {
            Bundle bundle = new Bundle();
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return bundle;
        }
        AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken only reads the token cached for this account and type, without any network
        // call; it gives null when none is cached.
        String authToken = accountManager.peekAuthToken(account, authTokenType);
        new StringBuilder().append(tag).append("> peekAuthToken returned - ").append(authToken);
        AppUtils.logDebug();
        if (TextUtils.isEmpty(authToken)) {
            String password = accountManager.getPassword(account);
            if (password != null) {
                try {
                    new StringBuilder().append(tag).append("> re-authenticating with the existing password");
                    AppUtils.logDebug();
                    authToken = "";
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // A non-empty token is returned together with the account name and type under the standard
        // keys, which AccountManager hands back to the caller.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }
        // Unlike addAccount, this intent names the existing account and carries no
        // IS_ADDING_ACCOUNT flag.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        i.putExtra("ACCOUNT_TYPE", account.type);
        i.putExtra("AUTH_TYPE", authTokenType);
        i.putExtra("ACCOUNT_NAME", account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, i);
        return bundle;
    }

    /**
     * Gives readable labels for the two known types; any other value is echoed with a suffix, so
     * "X" gives "X (Label)" and null gives "null (Label)".
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if ("Full access".equals(authTokenType)) {
            return "Full access to an Example account";
        } else if ("Read only".equals(authTokenType)) {
            return "Read only access to an Example account";
        } else {
            return authTokenType + " (Label)";
        }
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
        return null;
    }

    /**
     * Reports false for every feature list, so feature-filtered account queries never match these
     * accounts.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

}

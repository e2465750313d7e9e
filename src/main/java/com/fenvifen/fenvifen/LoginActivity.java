/*
 * Shows the username/password login screen and starts sign-in through RequestSigner with
 * LoginRequestCallback, or hands Twitter and Facebook sign-in to SocialAuthActivity. The callbacks
 * share this activity's package-private fields: snackbarView is set on each login click,
 * progressDialog is opened before each request and closed by the callbacks, and activationKey is
 * filled from a 403 reply before dialog 3 offers activation through ActivationCallback. A
 * successful password login ends in completeLogin, which registers an Android account with
 * periodic sync, sets the authenticator result and may open the screen named by the is_from extra.
 * onResume skips the screen entirely when a user_key already exists.
 */
package com.fenvifen.fenvifen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.account.AuthenticatorActivity;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

public class LoginActivity extends AuthenticatorActivity {
    MyEditText usernameField;
    MyEditText passwordField;
    /**
     * Anchor view for the Snackbars shown by both callbacks. It is the clicked login button, so it
     * stays null until the first click.
     */
    View snackbarView;

    private boolean fromNotif = false;

    /**
     * Written by LoginRequestCallback from the key field of a 403 reply, then read by
     * ActivationCallback when it sends the activation request.
     */
    String activationKey;
    private String authType;
    /**
     * Shared wait dialog, opened here before each request and closed by whichever callback
     * finishes. It is null before the first request, which is why the callbacks check it before
     * dismissing.
     */
    ProgressDialog progressDialog;

    /**
     * Taken from the login intent extra; together with fromNotif it decides in onBackPressed
     * whether back may leave this screen.
     */
    private boolean fromLogin;
    private Toolbar toolbar;
    private Button twitterButton;
    private Button facebookButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener forgotPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.setClass(LoginActivity.this, ForgotPasswordActivity.class);
            startActivity(i);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets CrashHandler as the default handler for uncaught exceptions on every thread that
        // has no handler of its own, replacing any earlier default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // The returned AccountManager is not kept; completeLogin fetches its own instance.
        AccountManager.get(getBaseContext());

        authType = getIntent().getStringExtra("AUTH_TYPE");
        if (authType == null) {
            authType = "Full access";
        }

        fromLogin = getIntent().getBooleanExtra("login", false);
        fromNotif = getIntent().getBooleanExtra("isfrom_notif",false);

        setContentView(R.layout.activity_login);

        /*
        Toolbar pada aplikasi
         */
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });

        // A missing network only produces a warning here. The check is repeated on every login
        // click, and there it blocks the request.
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        usernameField = (MyEditText) findViewById(R.id.edLoginUsername);
        passwordField = (MyEditText) findViewById(R.id.edLoginPasswd);
        passwordField.enablePasswordToggle();
        Button signInButton = (Button) findViewById(R.id.btnLoginLogin);
        signInButton.setOnClickListener(loginClickListener);

        TextView forgotPasswordTv = (TextView) findViewById(R.id.txtLoginForgotPassword);
        forgotPasswordTv.setOnClickListener(forgotPasswordListener);

        twitterButton = (Button) findViewById(R.id.btnLoginTwitter);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SocialAuthActivity.class);
                // The provider name is passed as an extra, and finish removes this screen, so
                // backing out of SocialAuthActivity does not return here; the Facebook button
                // below works the same way.
                i.putExtra("provider", SocialProvider.tw.name());
                startActivity(i);
                LoginActivity.this.finish();
            }
        });

        facebookButton = (Button) findViewById(R.id.btnLoginFb);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SocialAuthActivity.class);
                i.putExtra("provider", SocialProvider.fb.name());
                startActivity(i);
                LoginActivity.this.finish();
            }
        });

        // Only checks Play Services; LoginRequestCallback reads the registration id later, when
        // the login is sent.
        GcmRegistrationHelper.checkPlayServices(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty user_key in the static UserProfile means a session already exists, so
        // resuming resets flagThree and goes straight to HomeKomunitas over a cleared task.
        if (!UserProfile.user_key.isEmpty()) {
            AppConstants.flagThree = false;
            Intent i = new Intent();
            i.setClass(this, HomeKomunitas.class);
            i.putExtra("isFromLogin", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // Dialog 3 is opened by LoginRequestCallback on a 403 reply. removeDialog(3) in both
            // buttons drops the cached instance, so the next showDialog builds it fresh.
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.activated));
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.custom_toast,
                                        (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();

                                removeDialog(3);
                                dialog.dismiss();

                                // A new wait dialog replaces the reference in progressDialog, and
                                // ActivationCallback closes it when its reply or failure arrives;
                                // activationKey must already be set, because ActivationCallback
                                // sends it.
                                progressDialog = ProgressDialog.show(
                                        LoginActivity.this, "",
                                        getString(R.string.wait));

                                new RequestSigner("user")
                                        .prepareRequest(
                                                new ActivationCallback(LoginActivity.this));
                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(3);
                                dialog.dismiss();
                            }
                        });
                return builder.create();
            default:
                // Any other id goes to the one-argument super method, so args is not used there.
                return super.onCreateDialog(id);
        }
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Saving the clicked view gives both callbacks an anchor for their Snackbars.
            LoginActivity.this.snackbarView = view;
            AppUtils.hideKeyboard(getApplicationContext(), passwordField);

            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.wait));

                // The password is masked while the request is pending; LoginRequestCallback
                // unmasks it again on a network failure, a failed preparation or a rejected login.
                passwordField.togglePasswordVisibility(false);
                new RequestSigner("user").prepareRequest(new LoginRequestCallback(LoginActivity.this));
            } else {
                Snackbar.make(view, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK completes the login the same way a successful reply does;
        // every other result goes to the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.completeLogin();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Expects UserProfile to be filled and saved already, since it reads username and user_key
     * from it. An IllegalArgumentException from dismiss is only logged, so account setup still
     * runs.
     */
    final void completeLogin() {
        if (progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (IllegalArgumentException itutup) {
                ThrowableExtension.printStackTrace(itutup);
            }
        }

        String accountType = getIntent()
                .getStringExtra("ACCOUNT_TYPE");
        // Without an ACCOUNT_TYPE extra, com.fenvifen.general is used as the account type.
        if (accountType == null)
            accountType = "com.fenvifen.general";

        AccountManager accountManager = AccountManager.get(this);
        Account account = new Account(UserProfile.username, accountType);

        // Stores user_key as the account password with no user data. addAccountExplicitly leaves
        // an account that already exists unchanged.
        accountManager.addAccountExplicitly(account, UserProfile.user_key,
                null);

        // The account is made syncable and set to sync automatically with com.fenvifen.provider
        // before the periodic sync is added.
        ContentResolver.setIsSyncable(account, "com.fenvifen.provider", 1);
        ContentResolver.setSyncAutomatically(account, "com.fenvifen.provider", true);

        // Sync period in seconds: 3600 unless the sync_interval preference holds another numeric
        // string, so "1800" gives a sync every 1800 s. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int syncInterval = 3600;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (prefs != null) {
            syncInterval = Integer.parseInt(prefs.getString("sync_interval", "3600"));
        }

        ContentResolver.addPeriodicSync(account, "com.fenvifen.provider", new Bundle(), syncInterval);

        // The account name in the result comes from the typed username field rather than
        // UserProfile.username, and the account type is also put in as the auth token value.
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, usernameField.getText().toString());
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, accountType);

        // The extras are handed to AuthenticatorActivity as its result bundle and are also
        // returned with RESULT_OK.
        this.setResultBundle(intent.getExtras());
        this.setResult(RESULT_OK, intent);

        // is_from chooses one follow-up screen and copies the extras it needs: group_name, JSON,
        // id_senggolan (0 if absent), post_id_notif, or group_name with room_id. An unknown value
        // opens nothing, and finish closes the login screen in every case.
        if (getIntent().getStringExtra("is_from") != null) {
            new StringBuilder("=> ").append(getIntent().getStringExtra("is_from"));
            AppUtils.noopAlt();
            if (getIntent().getStringExtra("is_from").equals("group_profile")) {
                Intent intent1 = new Intent(this, GroupProfileActivity.class);
                intent1.putExtra("groupName", getIntent().getStringExtra("group_name"));
                startActivity(intent1);
            } else if (getIntent().getStringExtra("is_from").equals("user_profile")) {
                Intent intent1 = new Intent(this, UserProfileActivity.class);
                intent1.putExtra("JSON", getIntent().getStringExtra("JSON"));
                startActivity(intent1);
            } else if (getIntent().getStringExtra("is_from").equals("detail_senggolan")) {
                Intent intent1 = new Intent(this, DetailSenggolanActivity.class);
                intent1.putExtra("id_senggolan", getIntent().getIntExtra("id_senggolan", 0));
                startActivity(intent1);
            } else if (getIntent().getStringExtra("is_from").equals("detail_post")) {
                Intent intent1 = new Intent(this, PostDetailActivityLite.class);
                intent1.putExtra("post_id_notif", getIntent().getStringExtra("post_id_notif"));
                startActivity(intent1);
            } else if (getIntent().getStringExtra("is_from").equals("room_password")) {
                Intent intent1 = new Intent(this, RoomPassword.class);
                intent1.putExtra("group_name", getIntent().getStringExtra("group_name"));
                intent1.putExtra("room_id", getIntent().getStringExtra("room_id"));
                startActivity(intent1);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
       // With flagSeven and fromLogin both set, back only shows a toast. With fromLogin set but
       // not fromNotif, back does nothing. Otherwise the result is RESULT_CANCELED and the screen
       // closes normally.
       if (AppConstants.flagSeven && fromLogin) {
            Toast.makeText(this, getString(R.string.login_again), Toast.LENGTH_SHORT).show();
        } else if (fromLogin && !fromNotif) {
        } else {
            setResult(RESULT_CANCELED);
           super.onBackPressed();
       }
    }
}

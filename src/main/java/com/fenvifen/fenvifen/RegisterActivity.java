/*
 * Screen that collects the email and password for a username passed in the intent, then registers
 * the account. onCreate wires the views and listeners, applies the app language and fetches the
 * terms HTML in Indonesian or English. checkEmail verifies the address, and the next button
 * validates the input and shows confirmation dialog 2, whose positive button calls
 * startRegistration. The register reply fills UserProfile and calls addAccountAndFinish. The
 * helper classes read and write the package-private fields directly, so those fields are the state
 * they share.
 */
package com.fenvifen.fenvifen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.account.AuthenticatorActivity;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GlobalAPI;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.login.SBTextInputLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthenticatorActivity supplies setResultBundle and the result handling used by
 * addAccountAndFinish.
 */
public class RegisterActivity extends AuthenticatorActivity {
    private TextView infoText, tosText;
    private Button closeButton;

    /**
     * Package-private so the listener and callback classes can read them.
     */
    MyEditText emailField, passwordField;

    /**
     * Taken from the intent. It is shown in the info text, sent with the register request and used
     * as the account name.
     */
    String username;
    /**
     * Taken from the is_bangsa extra. It adds bangsa_id to the request and sets
     * UserProfile.is_bangsa on success.
     */
    boolean isBangsa;

    RelativeLayout contentPanel;
    ScrollView scrollView;

    TextView nextText;

    /**
     * Created by startRegistration. It is dismissed when the register request finishes or signing
     * fails, and is null before the first registration.
     */
    ProgressDialog progressDialog;

    SBTextInputLayout emailLayout, passwordLayout;

    /**
     * Terms dialog built in onCreate. It is separate from dialog id 1, which onCreateDialog
     * creates.
     */
    Dialog tosDialog;
    WebView tosWebView;

    /**
     * Created during construction, so nextText can use it in onCreate.
     */
    private View.OnClickListener nextClickListener = new RegisterActivity$1(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the crash handler for all threads in the process each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_register);

        Intent intent = getIntent();
        isBangsa = intent.getBooleanExtra("is_bangsa", false);
        username = intent.getStringExtra("username");
        isRegister = intent.getBooleanExtra("is_register", false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // Remembers the flag in the default preferences. apply and commit both write the same
        // value.
        editor.putBoolean("is_bangsa_register", isBangsa);
        editor.apply();
        editor.commit();

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();


        // Applies the app language to this activity's resources, so the getString calls below use
        // it.
        Locale locale = new Locale(AppUtils.getAppLanguage());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        res.updateConfiguration(conf, dm);

        new StringBuilder("deviceE ").append(AppUtils.getAppLanguage());
        AppUtils.trace();
        new StringBuilder("deviceF ").append(UserProfile.lang);
        AppUtils.trace();

        scrollView = (ScrollView) findViewById(R.id.scrole);

        contentPanel = (RelativeLayout) findViewById(R.id.contentPanel);

        nextText = (TextView) findViewById(R.id.txtNext);
        infoText = (TextView) findViewById(R.id.txt1);

        // Prefixes the username with @. For example, user1 is shown as @user1.
        infoText.setText(String.format(getString(R.string.lengkapi_email_password), "@" + username));

        nextText.setOnClickListener(nextClickListener);

        emailLayout = (SBTextInputLayout) findViewById(R.id.input_layout_email);
        passwordLayout = (SBTextInputLayout) findViewById(R.id.input_layout_password);

        emailField = (MyEditText) findViewById(R.id.edRegisterEmail);
        emailField.addTextChangedListener(new RegisterTextWatcher(this, emailField));

        // Both flags start false. The check-email reply sets emailAvailable.
        emailAvailable = false;
        passwordReady = false;

        // When the screen is opened for registration and an email is already known, the field is
        // filled and checked at once. The reply arrives later, after the password field is set up.
        if ((this.isRegister) && (!UserProfile.email.isEmpty())) {
            emailField.setText(UserProfile.email);
            checkEmail(UserProfile.email);
        }

        passwordField = (MyEditText) findViewById(R.id.edRegisterPasswd);
        passwordField.addTextChangedListener(new RegisterTextWatcher(this, passwordField));
        passwordField.enablePasswordToggle();
        passwordField.setOnFocusChangeListener(new RegisterActivity$9(this));
        passwordField.setOnEditorActionListener(new RegisterActivity$10(this));

        tosText = (TextView) findViewById(R.id.txtTos);

        // The terms text is rebuilt with the underlined part only for the codes "in" and "id".
        // Otherwise the text from the layout stays.
        if (UserProfile.lang.equalsIgnoreCase("in") || UserProfile.lang.equalsIgnoreCase("id")) {
            tosText.setText(Html.fromHtml(getString(R.string.ekslusif2) + " <font color=\"#4a4a4a\"><u><b>" + getString(R.string.ketentuan_layanan) + "</b></u></font> " + getString(R.string.ekslusif3)));
        }

        tosText.setOnClickListener(new RegisterActivity$11(this));

        tosDialog = new Dialog(this);
        tosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tosDialog.setContentView(R.layout.webviewdialog_layanan);
        tosDialog.setCancelable(true);

        GlobalAPI api = ApiClient.createRestAdapter(ApiConfig.BASE_URL).create(GlobalAPI.class);

        // Picks the terms request by the display name of the device's default locale, not by the
        // app language applied above.
        if (Locale.getDefault().getDisplayLanguage().equals("Bahasa Indonesia")) {
            api.getTOS(new RegisterActivity$13(this));
        } else {
            api.getTOSEnglish(new RegisterActivity$14(this));
        }

        // The close button lives in the terms dialog's layout, not in the activity's.
        closeButton = (Button) tosDialog.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new RegisterActivity$12(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stored user key means a session already exists. The screen then forwards to the home
        // timeline and finishes, and this check runs on every resume.
        if (!UserProfile.user_key.isEmpty()) {
            AppConstants.flagThree = false;
            Intent intent = new Intent();
            intent.setClass(this, HomeTimelineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        getSystemService(LAYOUT_INFLATER_SERVICE);
        switch (id) {
            // Id 1 is a terms dialog that loads the terms URL and has agree and decline buttons.
            // It is returned and then cached by the activity.
            case 1:
                Dialog tosDialog = new Dialog(this);
                tosDialog.setContentView(R.layout.term_of_service_dialog);

                WebView webView = (WebView) tosDialog.findViewById(R.id.webTosContent);

                webView.loadUrl(AppConstants.serviceTermsUrl);

                Button agreeButton = (Button) tosDialog.findViewById(R.id.btnTosAgree);
                Button declineButton = (Button) tosDialog.findViewById(R.id.btnTosNotAgree);

                agreeButton.setOnClickListener(tosAgreeListener);
                declineButton.setOnClickListener(tosDeclineListener);

                return tosDialog;
            // Id 2 builds and shows the alert directly and then returns null through super. No
            // dialog is cached, so each showDialog(2) builds a new alert.
            case 2:
                AlertDialog.Builder adb = new AlertDialog.Builder(this);

                adb.setTitle(getString(R.string.confirmation));
                adb.setMessage(getString(R.string.recheck_email_address, username, emailField.getText().toString()));
                adb.setPositiveButton(getString(R.string.correct), new RegisterActivity$4(this));
                adb.setNegativeButton(getString(R.string.change_email), new RegisterActivity$5(this));
                adb.show();

                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * The signer is created with "cekemail". RegisterActivity$6 sends the check once signing is
     * done.
     */
    private void checkEmail(String email) {
        RequestSigner signer = new RequestSigner("cekemail");
        signer.prepareRequest(new RegisterActivity$6(this, email));
    }

    /**
     * Static entry point so other classes in the package can start a check.
     */
    static void startEmailCheck(RegisterActivity activity, String email) {
        activity.checkEmail(email);
    }

    // Focuses the view and shows the soft keyboard when it got the focus.
    static void focusWithKeyboard(RegisterActivity activity, View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }

    /**
     * Called from the terms callbacks. A non-JSON body or one without a result object shows
     * nothing. Otherwise page_body, or an empty string if absent, goes to RegisterActivity$2,
     * which posts it to the UI thread.
     */
    static void showTermsOfService(RegisterActivity activity, String response) {
        JSONObject jsObject = null;

        try {
            jsObject = new JSONObject(response);
        } catch (JSONException e) {
            // not JSON, nothing to show
        }

        if (jsObject != null && jsObject.optJSONObject("result") != null) {
            final String html = jsObject.optJSONObject("result").optString("page_body");
            activity.runOnUiThread(new RegisterActivity$2(activity, html));
        }
    }

    // Adds the new account with periodic sync, hands it back to the caller and closes the screen.
    static void addAccountAndFinish(RegisterActivity activity) {
        // Falls back to a fixed type when the caller passed none.
        String accountType = activity.getIntent().getStringExtra("ACCOUNT_TYPE");
        if (accountType == null)
            accountType = "com.fenvifen.general";

        AccountManager accountManager = AccountManager.get(activity);
        Account account = new Account(UserProfile.username, accountType);

        // The user key is stored as the account's password.
        accountManager.addAccountExplicitly(account, UserProfile.user_key, null);
        ContentResolver.setIsSyncable(account, "com.fenvifen.provider", 1);
        ContentResolver.setSyncAutomatically(account, "com.fenvifen.provider", true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        int syncInterval = 3600;

        if (prefs != null) {
            // The preference holds the interval in seconds as a string, and addPeriodicSync reads
            // it as seconds. A value that is not a number throws NumberFormatException here.
            syncInterval = Integer.parseInt(prefs.getString("sync_interval", "3600"));
        }

        ContentResolver.addPeriodicSync(account, "com.fenvifen.provider", new Bundle(), syncInterval);

        final Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, UserProfile.username);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        result.putExtra(AccountManager.KEY_AUTHTOKEN, accountType);

        // The same extras go to setResultBundle and to the activity result.
        activity.setResultBundle(result.getExtras());

        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    static void startRegistration(RegisterActivity activity) {
        // Cancelable, so the user can close the wait dialog while the request keeps running.
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait));
        activity.progressDialog.setCancelable(true);

        // The signer is created with "register". RegisterActivity$3 sends the request after
        // signing.
        RequestSigner signer = new RequestSigner("register");
        signer.prepareRequest(new RegisterActivity$3(activity));
    }

    // No progress dialog is shown while the e-mail is checked.
    static ProgressDialog getEmailCheckDialog(RegisterActivity activity) {
        return null;
    }

    private boolean isRegister;

    /**
     * -1 means unknown or failed, 0 means taken and 1 means free. The check-email callbacks set
     * it, and the next button reads it.
     */
    int emailCheckState = -1;
    /**
     * passwordReady decides whether a successful check also enables next.
     */
    boolean emailAvailable, passwordReady;

    /**
     * Both button listeners for dialog 1 are created during construction, before onCreateDialog
     * can use them.
     */
    private View.OnClickListener tosAgreeListener = new RegisterActivity$7(this);

    private View.OnClickListener tosDeclineListener = new RegisterActivity$8(this);

}

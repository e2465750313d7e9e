/*
 * Signs a user in through Facebook or Twitter, chosen by the "provider" intent extra, and then
 * turns the provider token into a Firebase sign-in and a signed backend login call. startLogin
 * starts each provider's SDK flow, and its callbacks nest in a fixed order: provider login,
 * profile fetch, Firebase credential sign-in, RequestSigner, then UserAPI.login. The "status"
 * field of the login response picks the route: 200 with a user_key fills the static UserProfile,
 * switches the app locale, adds a synced AccountManager account and opens the next screen; 204
 * keeps the provider data and starts registration; 403 offers activation; anything else shows the
 * server message. The SDK results come back through onActivityResult, which passes them on to the
 * Facebook and Twitter clients.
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
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.fenvifen.fenvifen.account.AuthenticatorActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends AuthenticatorActivity, whose setResultBundle receives the account extras built after a
 * successful login. The launching intent must carry "provider", and may carry "isbangsa" and
 * "ACCOUNT_TYPE".
 */
public class SocialAuthActivity extends AuthenticatorActivity{

    /**
     * Its background is switched to the Facebook or Twitter login animation when startLogin runs.
     */
    private RelativeLayout connectLayout;
    /**
     * Created on the first Facebook start and then reused on every retry. It stays null on the
     * Twitter path, which is how onActivityResult knows whether to pass results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Compared case-insensitively against SocialProvider.fb.name() and SocialProvider.tw.name().
     * Any other value leaves startLogin without a login flow, though the waiting UI still appears.
     */
    String provider = "";
    private TextView txtTap, txtInfo, txtWait;
    private Button btnCancel;
    /**
     * Created on the first Twitter start. Its authorize result comes back only through
     * onActivityResult, matched by getRequestCode().
     */
    private com.twitter.sdk.android.core.identity.TwitterAuthClient twitterAuthClient;
    /**
     * The activation dialog built by showDialogForActivation. Its buttons dismiss it through this
     * field.
     */
    Dialog dialog;
    /**
     * The progress dialog shown while the activation request runs. It is dismissed in onFinish, or
     * in onRequestFailed when signing fails and no request is sent.
     */
    ProgressDialog pDialog;
    /**
     * Filled from the "key" of a 403 login response and sent unchanged by the activation request.
     */
    String key;
    /**
     * Read once from the "isbangsa" extra, default false. It decides the "isbangsa" and "fb_name"
     * extras passed to the next screens and UserProfile.is_bangsa in the 204 branches.
     */
    boolean isBangsa;
    FirebaseAuth mAuth;
    /**
     * Set only by the cancel button. Only the 200 login branches check it, and they return before
     * changing any stored user data.
     */
    boolean cancelled = false;
    /**
     * Binds the views, sets up the toolbar and buttons, and then calls startLogin at once, so the
     * provider flow begins with no tap. The "provider" extra must be present, because it is
     * dereferenced right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is static, so this CrashHandler covers every
        // thread that has no handler of its own. Each onCreate installs a new one that holds this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        isBangsa = getIntent().getBooleanExtra("isbangsa", false);
        provider = getIntent().getStringExtra("provider");
        // For Twitter only, the calling thread (the main thread here) gets a policy built with
        // permitAll. That policy stays on the thread after this activity is gone.
        if(provider.equalsIgnoreCase(SocialProvider.tw.name())) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_social_auth);
        AppUtils.logAppSignature(getApplicationContext());
        mAuth = FirebaseAuth.getInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        connectLayout = (RelativeLayout) findViewById(R.id.imgconnect);
        ImageView spinner = (ImageView) findViewById(R.id.imgspin);
        txtTap = (TextView) findViewById(R.id.txtTap);
        txtInfo = (TextView) findViewById(R.id.txtInfo);
        txtWait = (TextView) findViewById(R.id.txtWait);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Only the tw provider gets "Twitter" in the title. Every other value, including an
        // unknown one, shows "Facebook".
        toolbar.setTitle(getResources().getString(R.string.retreiving_from)+" "+(provider.equalsIgnoreCase(SocialProvider.tw.name())?"Twitter":"Facebook"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The frame animation is started from a posted Runnable, so it runs after the view is
        // attached and laid out. AnimationDrawable.start() during onCreate may not animate.
        final AnimationDrawable drawable = (AnimationDrawable) spinner.getDrawable();
        spinner.post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
        // The tap text is shown only while the waiting UI is hidden, after a cancel or error, so
        // tapping it starts the flow again with the same provider.
        txtTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        // Setting cancelled before finish() lets a 200 response that arrives later return before
        // it clears and rewrites the stored user.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                showWaiting(false);
                finish();
            }
        });
        Handler h = new Handler();
        // Login starts at once. The tap text is only the retry path after a failure or cancel.
        startLogin();
    }

    /**
     * Starts the provider login for the current provider and then shows the waiting UI. Each
     * provider callback chain later either moves to another screen or calls showWaiting(false).
     * The SDK screens report back through onActivityResult, so showWaiting(true) at the end of
     * this method runs before any callback fires.
     */
    void startLogin(){
        if(provider.equalsIgnoreCase(SocialProvider.fb.name())) {
            connectLayout.setBackgroundResource(R.drawable.loginanim_fb);
            // Any earlier Facebook session and its current token are cleared first, so the web
            // login always asks for credentials again rather than reusing a cached account.
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            }
            if(LoginManager.getInstance()!=null) {
                // Lazy creation keeps one CallbackManager for all retries. That is the instance
                // onActivityResult forwards to.
                if (callbackManager == null)
                    callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // The raw token string is captured here because the Graph callback, the
                        // Firebase credential and SocialProfile below all need it.
                        final String accessToken = loginResult.getAccessToken().getToken();
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // On a Graph error nothing further runs in this chain.
                                        // Only the else branch goes on to Firebase and the
                                        // backend.
                                        if (response.getError() != null) {
                                            response.getError().getErrorMessage();
                                            AppUtils.noopAlt();
                                        } else {
                                            // Each field falls back to "" when the Graph response
                                            // lacks it. For example, a user who did not grant
                                            // email gives email "".
                                            String id = object.optString("id", "");
                                            String email = object.optString("email", "");
                                            String first_name = object.optString("first_name", "");
                                            String last_name = object.optString("last_name", "");
                                            String name = object.optString("name", "");
                                            String profilePictureUrl = "";
                                            String background;
                                            // getJSONObject throws when a key is missing, and the
                                            // picture URL is assigned before cover is read. So
                                            // with a picture but no cover, the avatar URL is kept
                                            // and background becomes ""; with no picture, both
                                            // stay "".
                                            try {
                                                profilePictureUrl = object.getJSONObject("picture").getJSONObject("data")
                                                        .optString("url", "");
                                                background = object.getJSONObject("cover").getJSONObject("data")
                                                        .optString("url", "");
                                            } catch (JSONException e) {
                                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                background = "";
                                            }
                                            // The profile is final so the nested Firebase and API
                                            // callbacks can read it and fill it in later.
                                            final SocialProfile profile = new SocialProfile(SocialAuthActivity.this, id, email, first_name, last_name, name, profilePictureUrl, background, accessToken);
                                            // The Graph request's token is reused here. The
                                            // backend call below runs only when task.isSuccessful() is true
                                            // and a current user is present.
                                            mAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken))
                                                    .addOnCompleteListener(SocialAuthActivity.this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                                                        @Override
                                                        public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                                                            if (task.isSuccessful()) {
                                                                // The user is read again from FirebaseAuth instead
                                                                // of from the task result. If it is null, the chain
                                                                // stops here silently.
                                                                FirebaseUser user = mAuth.getCurrentUser();
                                                                if(user!=null) {
                                                                    // Provider values win. The user object fills name
                                                                    // and avatar only when the provider gave null or
                                                                    // empty, and a null getPhotoUrl() becomes "".
                                                                    if(profile.getName()==null || profile.getName().isEmpty())
                                                                        profile.setName(user.getDisplayName());
                                                                    if(profile.getAvatar()==null || profile.getAvatar().isEmpty())
                                                                        profile.setAvatar((user.getPhotoUrl()==null)?"":user.getPhotoUrl().toString());
                                                                    // The signer produces the timestamp and signature that must be
                                                                    // the first two arguments of login(). If signing
                                                                    // fails, the error is only logged and the waiting UI
                                                                    // stays up.
                                                                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                                                                        @Override
                                                                        public void onRequestPrepared(String timestamp, String signature) {
                                                                        // The stored registration id is sent with the login
                                                                        // and later decides the "sentTokenToServer"
                                                                        // preference.
                                                                        final String registrationId = GcmRegistrationHelper.getRegistrationId(SocialAuthActivity.this);
                                                                        // The argument order is positional and must match
                                                                        // UserAPI.login. profile.getId() fills two slots,
                                                                        // and the Facebook and Twitter token getters are
                                                                        // both passed, whatever the provider.
                                                                        new ApiClient().restAdapter.create(UserAPI.class).login(timestamp, signature,
                                                                                null, null,
                                                                                "android", registrationId,
                                                                                "", profile.getEmail(), profile.getId(),
                                                                                profile.getFbToken(), profile.getUsername(),
                                                                                profile.getId(), profile.getTwitterToken(),
                                                                                profile.getTwitterSecret(),new ApiCallback<String>(){
                                                                                    // A transport failure shows a toast and passes the
                                                                                    // error to ApiCallback. The waiting screen stays up,
                                                                                    // so the user can cancel.
                                                                                    @Override
                                                                                    public void failure(RetrofitError error) {
                                                                                        Toast.makeText(SocialAuthActivity.this,getString(R.string.error_connection),Toast.LENGTH_LONG).show();
                                                                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
                                                                                        super.failure(error);
                                                                                    }

                                                                                    @Override
                                                                                    public void success(String s, Response response) {
                                                                                        try {
                                                                                            // A body that is not JSON throws here, and the catch
                                                                                            // below only logs it.
                                                                                            JSONObject json = new JSONObject(s);
                                                                                            long status_code = json.optInt("status", 0);
                                                                                            String pesan = json.optString("message", "");
                                                                                            String user_key = json.optString("user_key");
                                                                                            // user_key uses optString with no default, so a
                                                                                            // missing key gives "". For example, {"status":200}
                                                                                            // with no user_key fails this test and ends in the
                                                                                            // final else, which shows the message dialog.
                                                                                            if (status_code == 200 && !user_key.isEmpty()) {
                                                                                                // This return leaves success() entirely, so
                                                                                                // UserProfile.save() and super.success at the end
                                                                                                // are skipped as well.
                                                                                                if(cancelled)                                            return;
                                                                                                AppUtils.noop();
                                                                                                // Delete local user's information before inserting a new one.
                                                                                                FenvifenApplication.getInstance().getUsersDao().deleteAll();
                                                                                                // Every assignment after this call replaces the
                                                                                                // matching static field, whatever load() put there.
                                                                                                UserProfile.load(json.optInt("id"));
                                                                                                // Only the id slot of the active provider is
                                                                                                // written; the other provider's id keeps its loaded
                                                                                                // value.
                                                                                                if (provider.equalsIgnoreCase(SocialProvider.fb.name())) {
                                                                                                    UserProfile.fb_id = profile.getId();
                                                                                                } else if (provider.equalsIgnoreCase(SocialProvider.tw.name())) {
                                                                                                    UserProfile.twitter_id = profile.getId();
                                                                                                }
                                                                                                // The backend's is_facebook and is_twitter booleans
                                                                                                // become "1" or "0" strings. A missing key counts as
                                                                                                // false, so "0".
                                                                                                UserProfile.fb_post = (json.optBoolean("is_facebook", false) ? "1" : "0");
                                                                                                UserProfile.twitter_post = (json.optBoolean("is_twitter", false) ? "1" : "0");
                                                                                                UserProfile.fb_email = profile.getEmail();
                                                                                                UserProfile.fb_token = profile.getFbToken();
                                                                                                UserProfile.fb_username = (profile.getUsername() == null || profile.getUsername().isEmpty()) ? profile.getEmail() : profile.getUsername();
                                                                                                UserProfile.avatar_path = profile.getAvatar();
                                                                                                UserProfile.twitter_username = profile.getUsername();
                                                                                                UserProfile.twitter_token = profile.getTwitterToken();
                                                                                                UserProfile.twitter_secret = profile.getTwitterSecret();
                                                                                                UserProfile.uid = json.optInt("id");
                                                                                                UserProfile.username = json.optString("username");
                                                                                                UserProfile.name = json.optString("name");
                                                                                                // optJSONObject returns null when "avatar" or
                                                                                                // "header" is absent. The exception then goes to the
                                                                                                // catch below, and nothing after it in this branch
                                                                                                // runs, including navigation and save.
                                                                                                UserProfile.avatar = json.optJSONObject("avatar").optString("medium");
                                                                                                UserProfile.header = json.optJSONObject("header").optString("large");
                                                                                                UserProfile.bio = profile.getBio();
                                                                                                UserProfile.userpasswd = "";
                                                                                                UserProfile.user_key = user_key;
                                                                                                UserProfile.json = json;
                                                                                                UserProfile.is_first_use = json.optBoolean("is_first_use");
                                                                                                UserProfile.is_intro_banner = json.optBoolean("is_intro_banner");
                                                                                                UserProfile.display_media = json.optBoolean("display_media");
                                                                                                UserProfile.is_private_account = json.optBoolean("is_private");
                                                                                                UserProfile.email = json.optString("email");
                                                                                                UserProfile.is_email_verified = json.optBoolean("email_verified");
                                                                                                UserProfile.is_active = json.optBoolean("is_active");
                                                                                                AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, json.optBoolean("is_first_senggolan"));
                                                                                                // is_bangsa is only ever raised to 1 here, for a
                                                                                                // non-empty "data_bangsa" array. A missing or empty
                                                                                                // array keeps the value from load().
                                                                                                if (json.optJSONArray("data_bangsa") != null && json.optJSONArray("data_bangsa").length() > 0) {
                                                                                                    UserProfile.is_bangsa = 1;
                                                                                                }
                                                                                                // An empty or "L" value of jenis_kelamin gives 0,
                                                                                                // and any other value gives 1. For example, "P"
                                                                                                // gives 1.
                                                                                                UserProfile.sex = (json.optString("jenis_kelamin").equals("") || json.optString("jenis_kelamin").equals("L")) ? 0 : 1;
                                                                                                UserProfile.date_of_birth = json.optString("tanggal_lahir");
                                                                                                // Unlike its neighbours this uses getString, so a
                                                                                                // missing "tempat_lahir" throws a JSONException and
                                                                                                // ends the branch in the catch.
                                                                                                UserProfile.place_of_birth = json.getString("tempat_lahir");
                                                                                                UserProfile.address = json.optString("domisili");
                                                                                                UserProfile.phone = json.optString("phone");
                                                                                                UserProfile.brand_1800 = json.optJSONArray("brand_1800");
                                                                                                // Any non-empty "verified" object counts as verified
                                                                                                // (1), and an empty one gives 0. A missing one
                                                                                                // throws in the same way as "avatar".
                                                                                                UserProfile.is_verified = (json.optJSONObject("verified").length() > 0) ? 1 : 0;
                                                                                                // Backend locale codes are folded to two-letter
                                                                                                // codes, case-insensitively, with "id" as the
                                                                                                // default. For example, "EN_US" becomes "en",
                                                                                                // "id_sunda" becomes "id", and a code outside both
                                                                                                // lists such as "fr" passes through unchanged.
                                                                                                String lang = json.optString("user_lang", "id");
                                                                                                if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us")) {
                                                                                                    lang = "en";
                                                                                                } else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda")) {
                                                                                                    lang = "id";
                                                                                                }
                                                                                                UserProfile.lang = lang;
                                                                                                // The folded language and is_first_use=0 are saved
                                                                                                // in the default shared preferences, so later
                                                                                                // launches can read the chosen language.
                                                                                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                                                                SharedPreferences.Editor editor = preferences.edit();
                                                                                                editor.putString("lang", lang);
                                                                                                editor.putInt("is_first_use", 0);

                                                                                                editor.apply();
                                                                                                editor.commit();

                                                                                                // The application Resources are updated in place, so
                                                                                                // strings loaded after this point come from the new
                                                                                                // locale. On API 17 and later setLocale is used.
                                                                                                Resources res = getApplicationContext().getResources();
                                                                                                DisplayMetrics dm = res.getDisplayMetrics();
                                                                                                Configuration conf = res.getConfiguration();
                                                                                                conf.locale = new Locale(UserProfile.lang);
                                                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                                                    conf.setLocale(conf.locale);
                                                                                                } else {
                                                                                                    conf.locale = conf.locale;
                                                                                                }
                                                                                                res.updateConfiguration(conf, dm);

                                                                                                // A back press finishes the activity without setting
                                                                                                // cancelled. This check stops navigation and account
                                                                                                // creation after the data above has already been
                                                                                                // changed in memory, and it also skips the final
                                                                                                // save.
                                                                                                if (isFinishing())
                                                                                                    return;
                                                                                                AppUtils.noop();
                                                                                                // Stored as the strings "true" or "false", depending
                                                                                                // only on whether a registration id was found.
                                                                                                AppUtils.setPrefString(getApplicationContext(), "sentTokenToServer", registrationId.isEmpty() ? "false" : "true");
                                                                                                // First-use (signed-in) accounts complete their profile
                                                                                                // (CompleteProfileActivity reads these extras), then
                                                                                                // topics. Others go to HomeKomunitas in a new task
                                                                                                // after LoginAltActivity is closed.
                                                                                                if (UserProfile.is_first_use) {
                                                                                                    UserProfile.bio = profile.getBio();
                                                                                                    // "fb_name" carries the username or email fallback
                                                                                                    // only for isbangsa launches. Otherwise it is an
                                                                                                    // empty string.
                                                                                                    Intent intent = new Intent(getApplicationContext(), com.fenvifen.fenvifen.setting.CompleteProfileActivity.class);
                                                                                                    intent.putExtra("fb_name", isBangsa ? UserProfile.fb_username : "");
                                                                                                    intent.putExtra("is_register", false);
                                                                                                    intent.putExtra("anim id in", R.anim.up_in);
                                                                                                    intent.putExtra("anim id out", R.anim.up_out);
                                                                                                    intent.putExtra("anim id out", R.anim.up_out);
                                                                                                    if (isBangsa) {
                                                                                                        intent.putExtra("isbangsa", isBangsa);
                                                                                                    }
                                                                                                    // CLEAR_TOP removes any activities above an existing
                                                                                                    // CompleteProfileActivity in the task. This activity
                                                                                                    // itself is finished later by the account Runnable.
                                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                                    startActivity(intent);
                                                                                                    overridePendingTransition(R.anim.down_in, R.anim.down_out);
                                                                                                } else {
                                                                                                    AppUtils.noop();
                                                                                                    // Returning users go to HomeKomunitas.
                                                                                                    // "from_login"=1 marks where they came from.
                                                                                                    Intent intent = new Intent(getApplicationContext(), HomeKomunitas.class);
                                                                                                    intent.putExtra("from_login", 1);
                                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                                    // LoginAltActivity is finished before HomeKomunitas
                                                                                                    // starts, so only the new home task stays behind it.
                                                                                                    finishLoginAlt();
                                                                                                    startActivity(intent);
                                                                                                }
                                                                                                // Registers the account with the AccountManager; run once the user is stored.
                                                                                                Runnable accRun = new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        // An empty Intent that gathers the AccountManager
                                                                                                        // result extras returned to whoever launched this
                                                                                                        // activity.
                                                                                                        final Intent res = new Intent();
                                                                                                        // ACCOUNT_TYPE comes from the launching intent. When
                                                                                                        // it is absent, the fixed "com.fenvifen.general"
                                                                                                        // type is used.
                                                                                                        String accountType = getIntent().getStringExtra("ACCOUNT_TYPE");
                                                                                                        if (accountType == null)
                                                                                                            accountType = "com.fenvifen.general";
                                                                                                        AccountManager accountManager = AccountManager.get(SocialAuthActivity.this);
                                                                                                        String accountName = UserProfile.username;
                                                                                                        String accountPassword = UserProfile.user_key;
                                                                                                        // The account is named after the backend username,
                                                                                                        // and user_key is stored as its password.
                                                                                                        final Account account = new Account(accountName, accountType);
                                                                                                        // addAccountExplicitly returns false when an account
                                                                                                        // with this name and type already exists. The sync
                                                                                                        // setup below runs either way.
                                                                                                        accountManager.addAccountExplicitly(account, accountPassword, null);
                                                                                                        // Makes the account syncable for
                                                                                                        // "com.fenvifen.provider" and turns on automatic
                                                                                                        // sync for it.
                                                                                                        ContentResolver.setIsSyncable(account, "com.fenvifen.provider", 1);
                                                                                                        ContentResolver.setSyncAutomatically(account, "com.fenvifen.provider", true);
                                                                                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                                                                        // "sync_interval" is stored as a string and read in
                                                                                                        // seconds, as addPeriodicSync expects. A missing
                                                                                                        // value gives 3600, and a non-numeric string throws
                                                                                                        // NumberFormatException into the outer catch.
                                                                                                        int pollFrequency = (preferences != null) ?
                                                                                                                Integer.parseInt(preferences.getString("sync_interval", "3600")) : 3600;
                                                                                                        ContentResolver.addPeriodicSync(account, "com.fenvifen.provider", new Bundle(), pollFrequency);
                                                                                                        // KEY_AUTHTOKEN receives the account type string,
                                                                                                        // the same value as KEY_ACCOUNT_TYPE.
                                                                                                        res.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
                                                                                                        res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                                                                                                        res.putExtra(AccountManager.KEY_AUTHTOKEN, accountType);
                                                                                                        // The result is given both to AuthenticatorActivity
                                                                                                        // through setResultBundle and to setResult, so the
                                                                                                        // AccountManager flow and a plain
                                                                                                        // startActivityForResult caller both see it.
                                                                                                        setResultBundle(res.getExtras());
                                                                                                        setResult(RESULT_OK, res);
                                                                                                        // Finishing here closes the login screen after
                                                                                                        // either navigation choice above has been started.
                                                                                                        finish();
                                                                                                    }
                                                                                                };
                                                                                                // run() is called directly, so account creation runs
                                                                                                // on the current thread before UserProfile.save().
                                                                                                accRun.run();
                                                                                            } else if (status_code == 204){/** user have not used fenvifen yet */

                                                                                                // Only the Facebook fields are filled here, with
                                                                                                // posting turned on ("1"), so the registration
                                                                                                // screens can link the new account to this login.
                                                                                                UserProfile.fb_post = "1";
                                                                                                UserProfile.fb_id = profile.getId();
                                                                                                UserProfile.fb_email = profile.getEmail();
                                                                                                UserProfile.fb_token = profile.getFbToken();
                                                                                                UserProfile.is_bangsa = (isBangsa)?1:0;
                                                                                                // The same rule as fb_username: an empty or null
                                                                                                // provider username is replaced by the email.
                                                                                                UserProfile.username = (profile.getUsername() == null || profile.getUsername().isEmpty()) ? profile.getEmail() : profile.getUsername();
                                                                                                UserProfile.name = profile.getName();
                                                                                                UserProfile.avatar = profile.getAvatar();
                                                                                                // Null bio or email become "", so registration never
                                                                                                // receives null for them.
                                                                                                UserProfile.bio = (profile.getBio() != null) ? AppUtils.nullToEmpty(profile.getBio()) : "";
                                                                                                UserProfile.email = (profile.getEmail() != null) ? AppUtils.nullToEmpty(profile.getEmail()) : "";
                                                                                                Intent user_intent = new Intent(getApplicationContext(), ChooseRegisterActivity.class);
                                                                                                user_intent.putExtra("is_register",true);
                                                                                                user_intent.putExtra("anim id in", R.anim.up_in);
                                                                                                user_intent.putExtra("anim id out", R.anim.up_out);
                                                                                                if(isBangsa){
                                                                                                    user_intent.putExtra("isbangsa",true);
                                                                                                    user_intent.putExtra("fb_name",UserProfile.username);
                                                                                                }else{
                                                                                                    user_intent.putExtra("fb_name","");
                                                                                                }
                                                                                                // Request code 1 is the one onActivityResult
                                                                                                // handles: RESULT_OK closes LoginAltActivity and
                                                                                                // this activity, and any other result code finishes
                                                                                                // just this one.
                                                                                                startActivityForResult(user_intent,1);
                                                                                                overridePendingTransition(R.anim.down_in, R.anim.down_out);

                                                                                            } else if (status_code == 403) {
                                                                                                AppUtils.noop();
                                                                                                // The key is kept on the activity, because the
                                                                                                // activation request is only sent after the user
                                                                                                // confirms in the dialog.
                                                                                                SocialAuthActivity.this.key = json.optString("key");
                                                                                                showDialogForActivation();
                                                                                            } else {
                                                                                                // Any other status, or a 200 with no user_key, shows
                                                                                                // the server "message", or title_failed when it has
                                                                                                // none. Pressing OK finishes the activity.
                                                                                                AppUtils.showOneButtonDialog(SocialAuthActivity.this, "", json.optString("message", getString(R.string.title_failed)), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                        finish();
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                            // Runs after every branch that reaches it. The 200
                                                                                            // branch skips it only by returning early on cancel
                                                                                            // or isFinishing.
                                                                                            UserProfile.save();

                                                                                        } catch (Exception e) {
                                                                                            // Any runtime error in the branches above, from
                                                                                            // missing JSON keys to AccountManager calls, is only
                                                                                            // logged here. The waiting UI stays up.
                                                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                                                        }
                                                                                        // ApiCallback's own success handling runs after this
                                                                                        // method's routing. The early returns above skip it.
                                                                                        super.success(s, response);
                                                                                    }

                                                                                    // The empty override replaces ApiCallback's
                                                                                    // onFinish, so nothing runs there for the login
                                                                                    // request.
                                                                                    @Override
                                                                                    public void onFinish() {

                                                                                    }

                                                                                });
                                                                        }

                                                                        // Signing failures are only logged. No request is
                                                                        // sent, and the waiting UI remains.
                                                                        @Override
                                                                        public void onRequestFailed(Throwable error, String message) {
                                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
                                                                        }
                                                                    });
                                                                }

                                                            } else {
                                                                // A failed Firebase sign-in does not reach the
                                                                // backend. It only restores the tap-to-retry view.
                                                                if(task.getException()!=null) {
                                                                    task.getException().toString();
                                                                }
                                                                AppUtils.noopAlt();
                                                                showWaiting(false);
                                                            }
                                                        }
                                                    });

                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Asks for large picture and cover images, which the parser reads under
                        // "picture.data.url" and "cover.data.url".
                        parameters.putString("fields", "id,name,first_name,last_name,email,picture.type(large),cover.type(large)");
                        request.setParameters(parameters);
                        // The Graph request runs off the main thread, and its callback runs after
                        // this method returns.
                        request.executeAsync();
                    }

                    // A cancel from the Facebook login screen puts back the tap text so the user
                    // can retry.
                    @Override
                    public void onCancel() {
                        /** cancelled */
                        showWaiting(false);
                    }

                    // Login errors are logged and the retry view is shown. The SDK error is not
                    // shown to the user.
                    @Override
                    public void onError(FacebookException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        showWaiting(false);
                    }
                });
                // WEB_VIEW_ONLY keeps the login inside a web dialog, which is why the cookie and
                // session clearing above forces a fresh sign-in. Only public_profile and
                // user_friends are requested.
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY)
                        .logInWithReadPermissions(this, Arrays.asList("public_profile",
                                "user_friends"));
            }
        }else if(provider.equalsIgnoreCase(SocialProvider.tw.name())){
            // The Twitter path runs the same steps as Facebook, differing only in how it gets the
            // token pair and the profile.
            connectLayout.setBackgroundResource(R.drawable.loginanim_twitter);
            // Session cookies are removed so the Twitter web authorization does not sign in again
            // silently with a previous account.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeSessionCookie();
            // Clearing the active session makes authorize() start a new authorization instead of
            // returning a stored session.
            if(TwitterCore.getInstance()!=null)
                TwitterCore.getInstance().getSessionManager().clearActiveSession();
            // Lazy creation keeps one TwitterAuthClient, so its getRequestCode() matches the
            // result onActivityResult receives.
            if(twitterAuthClient==null)
                twitterAuthClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();
            // authorize opens the Twitter authorization screen. Its outcome reaches this callback
            // only after onActivityResult passes the result to twitterAuthClient.
            twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                    TwitterSession session = result.data;
                    // Both the token and the secret are needed, first for the Firebase credential
                    // and then for the backend login.
                    final String twitter_token = ((TwitterAuthToken) session.getAuthToken()).token;
                    final String twitter_secret = ((TwitterAuthToken) session.getAuthToken()).secret;
                    // The session's credentials are checked against the Twitter API to fetch the
                    // user record, and the callback runs asynchronously.
                    TwitterCore.getInstance().getApiClient(session).getAccountService().verifyCredentials(true, true,true)
                            .enqueue(new com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.models.User>() {
                                 @Override
                                public void success(com.twitter.sdk.android.core.Result<com.twitter.sdk.android.core.models.User> result) {
                                     com.twitter.sdk.android.core.models.User user = result.data;
                                     // Argument order maps id, email, screen name, display name,
                                     // HTTPS avatar, banner, description, token and secret into
                                     // the ten-argument SocialProfile constructor.
                                     SocialProfile sp = new SocialProfile(SocialAuthActivity.this,
                                             user.idStr, user.email,
                                             user.screenName, user.name,
                                             user.profileImageUrlHttps, user.profileBannerUrl,
                                             user.description, twitter_token, twitter_secret
                                     );
                                     // Firebase accepts the same token and secret pair through
                                     // TwitterAuthProvider.
                                     AuthCredential credential = com.google.firebase.auth.TwitterAuthProvider.getCredential(twitter_token,twitter_secret);
                                     final SocialProfile profile = sp;
                                    // The activity-scoped listener is removed when the activity
                                    // stops, so a result that arrives later is dropped.
                                    mAuth.signInWithCredential(credential).addOnCompleteListener(SocialAuthActivity.this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                FirebaseUser user = mAuth.getCurrentUser();
                                                if(user!=null) {
                                                    if(profile.getName()==null || profile.getName().isEmpty())
                                                        profile.setName(user.getDisplayName());
                                                    if(profile.getAvatar()==null || profile.getAvatar().isEmpty())
                                                        profile.setAvatar((user.getPhotoUrl()==null)?"":user.getPhotoUrl().toString());
                                                    // This signs and sends the same login request as the
                                                    // Facebook path, so changes to the UserAPI.login
                                                    // arguments must be made in both places.
                                                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                                                        @Override
                                                        public void onRequestPrepared(String timestamp, String signature) {
                                                            final String registrationId = GcmRegistrationHelper.getRegistrationId(SocialAuthActivity.this);
                                                            // The same positional argument list as the Facebook
                                                            // call, including both id slots and both providers'
                                                            // token getters.
                                                            new ApiClient().restAdapter.create(UserAPI.class).login(timestamp, signature,
                                                                    null, null,
                                                                    "android", registrationId,
                                                                    "", profile.getEmail(), profile.getId(),
                                                                    profile.getFbToken(), profile.getUsername(),
                                                                    profile.getId(), profile.getTwitterToken(),
                                                                    profile.getTwitterSecret(), new ApiCallback<String>(){
                                                                        @Override
                                                                        public void failure(RetrofitError error) {
                                                                            Toast.makeText(SocialAuthActivity.this,getString(R.string.error_connection),Toast.LENGTH_LONG).show();
                                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
                                                                            super.failure(error);
                                                                        }

                                                                        @Override
                                                                        public void success(String s, Response response) {
                                                                            try {
                                                                                JSONObject json = new JSONObject(s);
                                                                                long status_code = json.optInt("status", 0);
                                                                                String pesan = json.optString("message", "");
                                                                                String user_key = json.optString("user_key");
                                                                                // The same success rules as the Facebook 200 branch:
                                                                                // a non-empty user_key is required, and the cancel
                                                                                // check returns before anything is cleared.
                                                                                if (status_code == 200 && !user_key.isEmpty()) {
                                                                                    // Returning here also skips UserProfile.save() and
                                                                                    // super.success.
                                                                                    if(cancelled)                            return;
                                                                                    AppUtils.noop();
                                                                                    // Delete local user's information before inserting a new one.
                                                                                    FenvifenApplication.getInstance().getUsersDao().deleteAll();
                                                                                    UserProfile.load(json.optInt("id"));
                                                                                    if (provider.equalsIgnoreCase(SocialProvider.fb.name())) {
                                                                                        UserProfile.fb_id = profile.getId();
                                                                                    } else if (provider.equalsIgnoreCase(SocialProvider.tw.name())) {
                                                                                        // For this path provider is tw, so only twitter_id
                                                                                        // receives the profile id.
                                                                                        UserProfile.twitter_id = profile.getId();
                                                                                    }
                                                                                    UserProfile.fb_post = (json.optBoolean("is_facebook", false) ? "1" : "0");
                                                                                    UserProfile.twitter_post = (json.optBoolean("is_twitter", false) ? "1" : "0");
                                                                                    UserProfile.fb_email = profile.getEmail();
                                                                                    UserProfile.fb_token = profile.getFbToken();
                                                                                    UserProfile.fb_username = (profile.getUsername() == null || profile.getUsername().isEmpty()) ? profile.getEmail() : profile.getUsername();
                                                                                    UserProfile.avatar_path = profile.getAvatar();
                                                                                    UserProfile.twitter_username = profile.getUsername();
                                                                                    UserProfile.twitter_token = profile.getTwitterToken();
                                                                                    UserProfile.twitter_secret = profile.getTwitterSecret();
                                                                                    UserProfile.uid = json.optInt("id");
                                                                                    UserProfile.username = json.optString("username");
                                                                                    UserProfile.name = json.optString("name");
                                                                                    // A missing "avatar" or "header" object throws into
                                                                                    // the catch, which ends the branch before navigation
                                                                                    // and save.
                                                                                    UserProfile.avatar = json.optJSONObject("avatar").optString("medium");
                                                                                    UserProfile.header = json.optJSONObject("header").optString("large");
                                                                                    UserProfile.bio = profile.getBio();
                                                                                    UserProfile.userpasswd = "";
                                                                                    UserProfile.user_key = user_key;
                                                                                    UserProfile.json = json;
                                                                                    UserProfile.is_first_use = json.optBoolean("is_first_use");
                                                                                    UserProfile.is_intro_banner = json.optBoolean("is_intro_banner");
                                                                                    UserProfile.display_media = json.optBoolean("display_media");
                                                                                    UserProfile.is_private_account = json.optBoolean("is_private");
                                                                                    UserProfile.email = json.optString("email");
                                                                                    UserProfile.is_email_verified = json.optBoolean("email_verified");
                                                                                    UserProfile.is_active = json.optBoolean("is_active");
                                                                                    AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, json.optBoolean("is_first_senggolan"));
                                                                                    if (json.optJSONArray("data_bangsa") != null && json.optJSONArray("data_bangsa").length() > 0) {
                                                                                        UserProfile.is_bangsa = 1;
                                                                                    }
                                                                                    UserProfile.sex = (json.optString("jenis_kelamin").equals("") || json.optString("jenis_kelamin").equals("L")) ? 0 : 1;
                                                                                    UserProfile.date_of_birth = json.optString("tanggal_lahir");
                                                                                    // getString throws on a missing "tempat_lahir" and
                                                                                    // ends the branch in the catch.
                                                                                    UserProfile.place_of_birth = json.getString("tempat_lahir");
                                                                                    UserProfile.address = json.optString("domisili");
                                                                                    UserProfile.phone = json.optString("phone");
                                                                                    UserProfile.brand_1800 = json.optJSONArray("brand_1800");
                                                                                    UserProfile.is_verified = (json.optJSONObject("verified").length() > 0) ? 1 : 0;
                                                                                    // The same language folding as the Facebook path,
                                                                                    // with "id" as the default.
                                                                                    String lang = json.optString("user_lang", "id");
                                                                                    if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us")) {
                                                                                        lang = "en";
                                                                                    } else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda")) {
                                                                                        lang = "id";
                                                                                    }
                                                                                    UserProfile.lang = lang;
                                                                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                                                    SharedPreferences.Editor editor = preferences.edit();
                                                                                    editor.putString("lang", lang);
                                                                                    editor.putInt("is_first_use", 0);

                                                                                    editor.apply();
                                                                                    editor.commit();

                                                                                    Resources res = getApplicationContext().getResources();
                                                                                    DisplayMetrics dm = res.getDisplayMetrics();
                                                                                    Configuration conf = res.getConfiguration();
                                                                                    conf.locale = new Locale(UserProfile.lang);
                                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                                                        conf.setLocale(conf.locale);
                                                                                    } else {
                                                                                        conf.locale = conf.locale;
                                                                                    }
                                                                                    res.updateConfiguration(conf, dm);

                                                                                    // The same isFinishing guard: a back press stops
                                                                                    // navigation and account creation here.
                                                                                    if (isFinishing())
                                                                                        return;
                                                                                    AppUtils.noop();
                                                                                    AppUtils.setPrefString(getApplicationContext(), "sentTokenToServer", registrationId.isEmpty() ? "false" : "true");
                                                                                    if (UserProfile.is_first_use) {
                                                                                        UserProfile.bio = profile.getBio();
                                                                                        Intent intent = new Intent(getApplicationContext(), com.fenvifen.fenvifen.setting.CompleteProfileActivity.class);
                                                                                        intent.putExtra("fb_name", isBangsa ? UserProfile.fb_username : "");
                                                                                        intent.putExtra("is_register", false);
                                                                                        intent.putExtra("anim id in", R.anim.up_in);
                                                                                        intent.putExtra("anim id out", R.anim.up_out);
                                                                                        intent.putExtra("anim id out", R.anim.up_out);
                                                                                        if (isBangsa) {
                                                                                            intent.putExtra("isbangsa", isBangsa);
                                                                                        }
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        startActivity(intent);
                                                                                        overridePendingTransition(R.anim.down_in, R.anim.down_out);
                                                                                    } else {
                                                                                        AppUtils.noop();
                                                                                        Intent intent = new Intent(getApplicationContext(), HomeKomunitas.class);
                                                                                        intent.putExtra("from_login", 1);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        // LoginAltActivity is closed before the new
                                                                                        // HomeKomunitas task starts.
                                                                                        finishLoginAlt();
                                                                                        startActivity(intent);
                                                                                    }
                                                                                    // Registers the account with the AccountManager; run once the user is stored.
                                                                                    Runnable accRun = new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            final Intent res = new Intent();
                                                                                            String accountType = getIntent().getStringExtra("ACCOUNT_TYPE");
                                                                                            if (accountType == null)
                                                                                                accountType = "com.fenvifen.general";
                                                                                            AccountManager accountManager = AccountManager.get(SocialAuthActivity.this);
                                                                                            String accountName = UserProfile.username;
                                                                                            String accountPassword = UserProfile.user_key;
                                                                                            final Account account = new Account(accountName, accountType);
                                                                                            // Adds the account under UserProfile.username with
                                                                                            // user_key as the password; if it already exists,
                                                                                            // the sync setup still runs.
                                                                                            accountManager.addAccountExplicitly(account, accountPassword, null);
                                                                                            ContentResolver.setIsSyncable(account, "com.fenvifen.provider", 1);
                                                                                            ContentResolver.setSyncAutomatically(account, "com.fenvifen.provider", true);
                                                                                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                                                            // The interval is in seconds with a default of 3600.
                                                                                            // A non-numeric preference throws into the outer
                                                                                            // catch.
                                                                                            int pollFrequency = (preferences != null) ?
                                                                                                    Integer.parseInt(preferences.getString("sync_interval", "3600")) : 3600;
                                                                                            ContentResolver.addPeriodicSync(account, "com.fenvifen.provider", new Bundle(), pollFrequency);
                                                                                            res.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
                                                                                            res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                                                                                            res.putExtra(AccountManager.KEY_AUTHTOKEN, accountType);
                                                                                            setResultBundle(res.getExtras());
                                                                                            setResult(RESULT_OK, res);
                                                                                            finish();
                                                                                        }
                                                                                    };
                                                                                    // Runs synchronously, before UserProfile.save()
                                                                                    // below.
                                                                                    accRun.run();
                                                                                } else if (status_code == 403) {
                                                                                    AppUtils.noop();
                                                                                    // Keeps the activation key for the confirm dialog,
                                                                                    // just as the Facebook path does.
                                                                                    SocialAuthActivity.this.key = json.optString("key");
                                                                                    showDialogForActivation();
                                                                                } else if (status_code == 204) {
                                                                                    // Keeps the Twitter account (id, screen name, tokens) for the registration that follows.
                                                                                    UserProfile.twitter_post = "1";
                                                                                    // Only the Twitter fields and tokens are filled
                                                                                    // here, and twitter_post is turned on with "1".
                                                                                    UserProfile.twitter_id = profile.getId();
                                                                                    UserProfile.twitter_username = profile.getUsername();
                                                                                    UserProfile.twitter_token = profile.getTwitterToken();
                                                                                    UserProfile.twitter_secret = profile.getTwitterSecret();
                                                                                    UserProfile.is_bangsa = (isBangsa) ? 1 : 0;
                                                                                    // An empty or null screen name falls back to the
                                                                                    // email for the username.
                                                                                    UserProfile.username = (profile.getUsername() == null || profile.getUsername().isEmpty()) ? profile.getEmail() : profile.getUsername();
                                                                                    UserProfile.name = profile.getName();
                                                                                    UserProfile.avatar = profile.getAvatar();
                                                                                    UserProfile.bio = (profile.getBio() != null) ? AppUtils.nullToEmpty(profile.getBio()) : "";
                                                                                    UserProfile.email = (profile.getEmail() != null) ? AppUtils.nullToEmpty(profile.getEmail()) : "";
                                                                                    Intent user_intent = new Intent(getApplicationContext(), ChooseRegisterActivity.class);
                                                                                    user_intent.putExtra("is_register", true);
                                                                                    user_intent.putExtra("anim id in", R.anim.up_in);
                                                                                    user_intent.putExtra("anim id out", R.anim.up_out);
                                                                                    if (isBangsa) {
                                                                                        user_intent.putExtra("isbangsa", true);
                                                                                        user_intent.putExtra("fb_name", UserProfile.username);
                                                                                    } else {
                                                                                        user_intent.putExtra("fb_name", "");
                                                                                    }
                                                                                    // Request code 1 ties the registration result to the
                                                                                    // case in onActivityResult that closes both login
                                                                                    // screens.
                                                                                    startActivityForResult(user_intent, 1);
                                                                                    overridePendingTransition(R.anim.down_in, R.anim.down_out);
                                                                                } else {
                                                                                    // An unknown status, or a 200 with no user_key,
                                                                                    // shows the server message, or title_failed when it
                                                                                    // has none.
                                                                                    AppUtils.showOneButtonDialog(SocialAuthActivity.this, "", json.optString("message", getString(R.string.title_failed)), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                            finish();
                                                                                        }
                                                                                    });
                                                                                }
                                                                                // Reached by every branch except the early returns
                                                                                // in the 200 branch.
                                                                                UserProfile.save();

                                                                            } catch (Exception e) {
                                                                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                                            }
                                                                            super.success(s, response);
                                                                        }

                                                                        @Override
                                                                        public void onFinish() {

                                                                        }
                                                                    });
                                                        }

                                                        @Override
                                                        public void onRequestFailed(Throwable error, String message) {
                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A Firebase failure stops the chain before the
                                                // backend and shows the retry view again.
                                                if (task.getException() != null) {
                                                    task.getException().toString();
                                                }
                                                AppUtils.noopAlt();
                                                showWaiting(false);
                                            }
                                        }
                                    });
                                }
                                // A failed credential check after a successful authorization also
                                // returns to the retry view.
                                @Override
                                public void failure(TwitterException exception) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
                                    showWaiting(false);
                                }
                            });

                }

                // Authorization errors, including a user cancel reported by the SDK, restore the
                // retry view.
                @Override
                public void failure(TwitterException exception) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
                    showWaiting(false);
                }
            });
        }
        // Runs right after the async login starts, for any provider value. An unknown provider
        // therefore shows the waiting UI with no flow behind it.
        showWaiting(true);
    }
    /**
     * Hides the waiting UI and finishes without setting cancelled. A login response that arrives
     * later is stopped by isFinishing() in the 200 branches.
     */
    @Override
    public void onBackPressed() {
        showWaiting(false);
        finish();
    }

    /**
     * Asks the user to confirm activation. On yes it sends the saved key to UserAPI.activate and
     * handles the response much like a 200 login, but it does not clear the stored users, register
     * an AccountManager account or set provider ids.
     */
    private void showDialogForActivation() {
        // A new Dialog is built on each call and replaces the field, so the buttons always dismiss
        // the latest one.
        dialog = new Dialog(SocialAuthActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // The transparent window background lets the rounded shape in dialog_confirm_join show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_confirm_join);
        final TextView name = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        name.setText(getString(R.string.activated));
        final Button btnYa = (Button) dialog.findViewById(R.id.dialog_confirm_layout_btnYa);
        // Confirming shows a progress dialog, signs the request and then sends activate() with the
        // key from the 403 response.
        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ProgressDialog is stored so onFinish or onRequestFailed can dismiss it.
                pDialog = ProgressDialog.show(SocialAuthActivity.this, "", getString(R.string.wait));
                new RequestSigner("user").prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {
                        // The activation key saved from the 403 response is read explicitly through
                        // SocialAuthActivity.this.key.
                        new ApiClient().restAdapter.create(UserAPI.class).activate(timestamp, signature, SocialAuthActivity.this.key, new ApiCallback<String>(){
                            // The progress dialog is closed from here, instead of separately in
                            // success and failure.
                            @Override
                            public void onFinish() {
                                if (pDialog != null)
                                    pDialog.dismiss();
                            }

                            // A short toast on a transport error. The user stays on this screen
                            // and can try the login again.
                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(SocialAuthActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                super.failure(error);
                            }

                            @Override
                            public void success(String s, Response response) {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    int status_code = json.optInt("status", 0);
                                    String user_key = json.optString("user_key", "");
                                    // Requires both status 200 and a non-empty user_key. Anything
                                    // else shows only the login_failed toast.
                                    if (status_code == 200 && !user_key.isEmpty()) {
                                        // The fields after load() replace what it left there, the
                                        // same as in the login branches, but this path does not
                                        // call deleteAll first.
                                        UserProfile.load(json.optInt("id"));
                                        UserProfile.uid = json.optInt("id");
                                        UserProfile.username = json.optString("username");
                                        UserProfile.name = json.optString("name");
                                        UserProfile.avatar = json.optJSONObject("avatar").optString("medium");
                                        UserProfile.header = json.optJSONObject("header").optString("large");
                                        UserProfile.userpasswd = "";
                                        UserProfile.user_key = user_key;
                                        UserProfile.json = json;
                                        UserProfile.fb_post = json.optBoolean("is_facebook") ? "1" : "0";
                                        UserProfile.twitter_post = json.optBoolean("is_twitter") ? "1" : "0";
                                        UserProfile.email = json.optString("email");
                                        UserProfile.is_email_verified = json.optBoolean("email_verified");
                                        UserProfile.is_active = json.optBoolean("is_active");
                                        UserProfile.is_first_use = json.optBoolean("is_first_use");
                                        UserProfile.is_intro_banner = json.optBoolean("is_intro_banner");
                                        // getString throws JSONException when jenis_kelamin,
                                        // tanggal_lahir, domisili or phone is missing. Only
                                        // JSONException is caught here, and the catch turns it
                                        // into the error_connection toast.
                                        UserProfile.sex = (json.getString("jenis_kelamin").equals("") || json.getString("jenis_kelamin").equals("L")) ? 0 : 1;
                                        UserProfile.date_of_birth = json.getString("tanggal_lahir");
                                        UserProfile.address = json.getString("domisili");
                                        UserProfile.phone = json.getString("phone");
                                        UserProfile.brand_1800 = json.optJSONArray("brand_1800");
                                        // A non-empty "verified" object gives 1, and an empty one
                                        // gives 0.
                                        UserProfile.is_verified = (json.optJSONObject("verified").length() > 0) ? 1 : 0;
                                        String lang = json.optString("user_lang", "id");
                                        if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us")) {
                                            lang = "en";
                                        } else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda")) {
                                            lang = "id";
                                        }
                                        // As in login, is_bangsa is only raised to 1 for a
                                        // non-empty "data_bangsa" array.
                                        if (json.optJSONArray("data_bangsa") != null && json.optJSONArray("data_bangsa").length() > 0)
                                            UserProfile.is_bangsa = 1;
                                        UserProfile.lang = lang;
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("lang", lang);
                                        editor.putInt("is_first_use", 0);

                                        editor.apply();
                                        editor.commit();

                                        Resources res = getApplicationContext().getResources();
                                        DisplayMetrics dm = res.getDisplayMetrics();
                                        Configuration conf = res.getConfiguration();
                                        conf.locale = new Locale(UserProfile.lang);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            conf.setLocale(conf.locale);
                                        } else {
                                            conf.locale = conf.locale;
                                        }
                                        res.updateConfiguration(conf, dm);
                                        // Saved before navigation, so the next screen can read the
                                        // activated user.
                                        UserProfile.save();
                                        Intent intent11 = new Intent();
                                        // First-use accounts complete their profile, and all
                                        // others go to HomeKomunitas. Both get CLEAR_TOP, the
                                        // animation extras and LOGIN=true.
                                        if (UserProfile.is_first_use) {
                                            // First-use accounts go to CompleteProfileActivity
                                            // with is_register=false, plus "isbangsa" when this
                                            // activity was launched with it.
                                            intent11.setClass(getApplicationContext(), com.fenvifen.fenvifen.setting.CompleteProfileActivity.class);
                                            intent11.putExtra("is_register", false);
                                            if (isBangsa)
                                                intent11.putExtra("isbangsa", true);
                                        } else {
                                            // A new Intent replaces the blank one, so
                                            // HomeKomunitas receives only the extras added below.
                                            intent11 = new Intent(getApplicationContext(), HomeKomunitas.class);
                                        }
                                        // Both targets get CLEAR_TOP, the animation extras and
                                        // "LOGIN"=true. There is no NEW_TASK flag and
                                        // LoginAltActivity is not closed on this path.
                                        intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent11.putExtra("anim id in", R.anim.up_in);
                                        intent11.putExtra("anim id out", R.anim.up_out);
                                        intent11.putExtra("LOGIN", true);
                                        startActivity(intent11);
                                        // This activity is finished once the next screen has
                                        // started.
                                        finish();
                                    } else {
                                        // A failed activation leaves this activity open with the
                                        // waiting UI still up.
                                        Toast.makeText(SocialAuthActivity.this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    // A JSON error in parsing or in the getString calls above is
                                    // reported as a connection error.
                                    Toast.makeText(SocialAuthActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                                }
                                super.success(s, response);
                            }
                        });
                    }

                    // No request is sent when signing fails, so the progress dialog is dismissed
                    // here, since onFinish will not run.
                    @Override
                    public void onRequestFailed(Throwable error, String message) {
                        if (pDialog != null)
                            pDialog.dismiss();
                        Toast.makeText(SocialAuthActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                    }
                });
                // The confirm dialog closes as soon as the request is handed to the signer,
                // without waiting for the response. The progress dialog takes its place.
                dialog.dismiss();
            }
        });

        final Button btnTdk = (Button) dialog.findViewById(R.id.dialog_confirm_layout_btnTdk);
        // Declining only closes the dialog. The activity stays on the waiting UI, and the cancel
        // button still works.
        btnTdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog becomes visible only after both buttons are wired.
        dialog.show();

    }

    /**
     * Handles the registration result from ChooseRegisterActivity and then passes every result on
     * to the provider SDKs, whose login callbacks depend on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer switch is on the result code. For example, a Facebook login that returns
        // RESULT_CANCELED goes to default and finishes this activity, and it is still forwarded
        // below, where onCancel restores the waiting UI.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode){
                    // Request 1 is the ChooseRegisterActivity started by the 204 branches. Success
                    // there closes LoginAltActivity and this activity.
                    case 1:
                        finishLoginAlt();
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            // Any result code other than RESULT_OK finishes this activity, whatever request it
            // belongs to.
            default:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager exists only after a Facebook start. It is the route by which the
        // registered FacebookCallback receives the login outcome.
        if(callbackManager!=null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        // finish() only marks the activity as finishing and returns, so the forwarding below still
        // runs for the same result. The Twitter client receives a result only when requestCode
        // equals twitterAuthClient.getRequestCode(); the Facebook CallbackManager receives every result.
        if(twitterAuthClient!=null && twitterAuthClient.getRequestCode() == requestCode){
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Static so it needs no instance. It closes LoginAltActivity only when
     * LoginAltActivity.getInstance() returns one.
     */
    static void finishLoginAlt(){
        if(LoginAltActivity.getInstance()!=null)
            LoginAltActivity.getInstance().finish();
    }

    /**
     * Swaps between two states: true shows the cancel button and wait text and hides the info and
     * tap texts; false does the reverse. It needs the views bound in onCreate.
     */
    private void showWaiting(boolean val){
        btnCancel.setVisibility(val?View.VISIBLE:View.GONE);
        txtWait.setVisibility(val?View.VISIBLE:View.GONE);
        txtInfo.setVisibility(val?View.GONE:View.VISIBLE);
        txtTap.setVisibility(val?View.GONE:View.VISIBLE);
    }
}

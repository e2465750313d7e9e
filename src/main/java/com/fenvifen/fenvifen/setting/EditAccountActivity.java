/*
 * Builds the account settings screen: rows that open other settings screens, a switch that stores
 * and uploads whether timeline images are shown, Facebook and Twitter switches that link or unlink
 * those accounts on the server, and a language chooser that changes the app locale and uploads it.
 * Shared state sits in the static UserProfile fields, which onCreate reads after UserProfile.load
 * and which successful callbacks write back and save. Each server call first gets a timestamp and
 * signature from RequestSigner.prepareRequest, and only inside onRequestPrepared builds a Retrofit
 * API from ApiClient and sends it. Social logins come back through onActivityResult, which must
 * forward them for the SDK callbacks to run.
 */
package com.fenvifen.fenvifen.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;
import com.fenvifen.fenvifen.block.BlockGroupActivity;
import com.fenvifen.fenvifen.block.BlockMuteActivity;
import com.fenvifen.fenvifen.block.BlockUserActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity that mirrors UserProfile in its views and keeps no separate model; every change the
 * user makes is written to UserProfile, and most are also sent to the server.
 */
public class EditAccountActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Clickable rows; onCreate gives each one a listener that either starts another activity or,
     * for the language row, opens the chooser dialog.
     */
    private LinearLayout privacyLayout, languageLayout, notificationLayout, changePasswordLayout,
            changeEmailLayout, blockUserLayout, blockGroupLayout, muteLayout, deactivateLayout,
            editInterestLayout, editProfileLayout;

    /**
     * Reflects UserProfile.display_media; toggling it saves the value locally at once and then
     * uploads it.
     */
    private SwitchCompat showImagesSwitch;

    /**
     * Facebook and Twitter link switches. They start checked when UserProfile.fb_post or
     * twitter_post equals "1", and the network callbacks set them back when a link or unlink
     * attempt fails or is cancelled.
     */
    SwitchCompat facebookSwitch, twitterSwitch;

    /**
     * Loading dialog shown while a language change is uploaded; it stays null until the first
     * pick, and it is dismissed in the request's onFinish or on back press.
     */
    ProgressDialog progressDialog;

    /**
     * Shows the label of the current language, taken from the list_lang array rather than from the
     * raw code.
     */
    TextView chosenLanguageText;

    /**
     * Value and label of the last language picked in the chooser; both start empty and are set
     * only in the chooser's item handler.
     */
    String selectedLanguage = "", selectedLanguageName = "";

    /**
     * Bundle handed to onCreate, kept as a field; it is null on a fresh start.
     */
    Bundle savedState = null;

    // Social account handler
    CallbackManager callbackManager;
    /**
     * Both SDK objects are created lazily on the first connect attempt, so onActivityResult checks
     * each for null before forwarding to it.
     */
    TwitterAuthClient twitterAuth;

    /**
     * Finds every view in activity_edit_account, fills the switches and the language label from
     * UserProfile, and attaches the listeners; all network work happens later, inside those
     * listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        setContentView(R.layout.activity_edit_account);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // The navigation icon here and the home item in onOptionsItemSelected both just finish the
        // activity.
        toolbar.setTitle(getString(R.string.edit_account));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The switches must be found before the UserProfile values are applied to them further
        // down.
        showImagesSwitch = (SwitchCompat) findViewById(R.id.switchShowImages);
        facebookSwitch = (SwitchCompat) findViewById(R.id.switchFB);
        twitterSwitch = (SwitchCompat) findViewById(R.id.switchTW);

        privacyLayout = (LinearLayout) findViewById(R.id.linPrivasi);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows below this point only start their screen, with some extras; they send
                // nothing to the server themselves.
                startActivity(new Intent(getApplicationContext(), PrivacySettingActivity.class));
            }
        });

        chosenLanguageText = (TextView) findViewById(R.id.tvChoosedLang);
        languageLayout = (LinearLayout) findViewById(R.id.v_Language);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7 opens the language chooser
                showSettingDialog(7);
            }
        });

        notificationLayout = (LinearLayout) findViewById(R.id.v_Notification);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NotificationSettingsActivity.class));
            }
        });

        changeEmailLayout = (LinearLayout) findViewById(R.id.v_ChangeEmail);
        changeEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ChangeEmailActivity.class));
            }
        });

        changePasswordLayout = (LinearLayout) findViewById(R.id.v_ChangePassword);
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the app-wide media player, when one exists and is playing, before the
                // password screen opens; the deactivation row does the same check.
                if(FenvifenApplication.getInstance().mediaPlayer != null &&
                        FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                    FenvifenApplication.getInstance().mediaPlayer.stop();
                }
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
            }
        });

        editProfileLayout = (LinearLayout) findViewById(R.id.v_EditProfile);
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfileSettingActivity.class);
                // Starts ProfileSettingActivity with the boolean extra show_edit_username set to
                // true.
                intent.putExtra("show_edit_username", true);
                startActivity(intent);
            }
        });

        blockUserLayout = (LinearLayout) findViewById(R.id.v_Block_user);
        blockUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BlockUserActivity.class);
                // The "type" extra is "user" here and "group" for the group block row; the mute
                // row passes no extra.
                intent.putExtra("type", "user");
                startActivity(intent);
            }
        });

        blockGroupLayout = (LinearLayout) findViewById(R.id.v_Block_group);
        blockGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BlockGroupActivity.class);
                intent.putExtra("type", "group");
                startActivity(intent);
            }
        });

        muteLayout = (LinearLayout) findViewById(R.id.v_mute);
        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BlockMuteActivity.class);
                startActivity(intent);
            }
        });

        deactivateLayout = (LinearLayout) findViewById(R.id.v_Deactivate);
        deactivateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FenvifenApplication.getInstance().mediaPlayer != null &&
                        FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                    FenvifenApplication.getInstance().mediaPlayer.stop();
                }
                startActivity(new Intent(getApplicationContext(), ConfirmDeactiveActivity.class));
            }
        });

        editInterestLayout = (LinearLayout) findViewById(R.id.v_EditInterest);
        editInterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), FirstTimeTopikActivity.class);
                // Opens FirstTimeTopikActivity with the boolean extra isEditInterest set to true.
                i.putExtra("isEditInterest", true);
                startActivity(i);
            }
        });

        // Reloads the stored profile for the current uid before the three switches read fb_post,
        // twitter_post and display_media just below; reading them first would show whatever the
        // static fields held beforehand.
        UserProfile.load(UserProfile.uid);

        // Only the exact string "1" counts as linked; "0" or any other value leaves the switch
        // off.
        facebookSwitch.setChecked(UserProfile.fb_post.equals("1") ? true : false);
        twitterSwitch.setChecked(UserProfile.twitter_post.equals("1") ? true : false);
        showImagesSwitch.setChecked(UserProfile.display_media);

        // The listener changes local state first and uploads second, so the new setting applies at
        // once even while the request is pending.
        showImagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Writes the choice to the default shared preferences under show_timeline_image
                // and to UserProfile before any network call; if signing fails the local change
                // stays.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putBoolean("show_timeline_image", isChecked);
                editor.apply();
                UserProfile.display_media = isChecked;
                UserProfile.save();

                // The signer's state field doubles as the outcome flag for this request: the
                // handlers set RUNNING for a failed call, a non-200 body status or unreadable
                // JSON, and IDLE for success, and onFinish reads it.
                final RequestSigner requestSigner = new RequestSigner("profile");
                requestSigner.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, final String signature) {
                        // The server field takes a string: "1" when the switch is on, "0" when it
                        // is off.
                        String media = "0";
                        if(isChecked)
                            media = "1";

                        Map<String, String> data = new HashMap<>();
                        data.put("display_media", media);

                        ApiClient apiClient = new ApiClient();
                        ProfileAPI api = apiClient.restAdapter.create(ProfileAPI.class);
                        api.updateProfile(timestamp, signature, UserProfile.user_key, data, null,
                                new ApiCallback<String>() {
                                    // When the request ended in failure, shows a connection error
                                    // and restores UserProfile.display_media to its value before
                                    // the toggle, which is the opposite of isChecked, then saves
                                    // it.
                                    @Override
                                    public void onFinish() {
                                        if(requestSigner.state == SyncState.RUNNING) {
                                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                            UserProfile.display_media = !isChecked;
                                            UserProfile.save();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Marks the failure before handing the error to the base
                                        // class, so onFinish sees RUNNING and rolls back.
                                        requestSigner.state = SyncState.RUNNING;
                                        super.failure(error);
                                    }

                                    @Override
                                    public void success(String body, Response response) {
                                        super.success(body, response);

                                        try {
                                            JSONObject jObj = new JSONObject(body);
                                            // The status comes from a "status" field in the JSON
                                            // body, not the HTTP code. optInt returns 0 when the
                                            // field is missing, so such a body takes the else
                                            // branch and counts as a failure.
                                            int status = jObj.optInt("status");

                                            if(status == 200) {
                                                requestSigner.state = SyncState.IDLE;

                                                // Refreshes the cached profile from "results" so the
                                                // local copy matches the server. getString throws
                                                // JSONException when a key is missing, and the catch
                                                // below then marks the request as failed.
                                                JSONObject jResults = jObj.getJSONObject("results");

                                                UserProfile.name = jResults.getString("name");
                                                UserProfile.avatar = jResults.optJSONObject("avatar").optString("medium");
                                                UserProfile.header = jResults.optJSONObject("header").optString("large");
                                                UserProfile.bio = jResults.getString("bio");
                                                UserProfile.address = jResults.getString("domisili");
                                                // Joins country code and number with no separator;
                                                // for example, country_code "44" and number "123"
                                                // give "44123".
                                                UserProfile.phone = jResults.optJSONObject("phone").optString("country_code") +
                                                        jResults.optJSONObject("phone").optString("number");
                                                // Maps "L" to 0 and "P" to 1; any other value,
                                                // including an empty string, gives 2.
                                                switch(jResults.getString("jenis_kelamin")) {
                                                    case "L":
                                                        UserProfile.sex = 0;
                                                        break;
                                                    case "P":
                                                        UserProfile.sex = 1;
                                                        break;
                                                    default:
                                                        UserProfile.sex = 2;
                                                        break;
                                                }
                                                // Takes display_media from the server's answer,
                                                // replacing the value saved locally before the
                                                // request.
                                                UserProfile.display_media = jResults.optBoolean("display_media");
                                                UserProfile.is_email_verified = jResults.optBoolean("email_verified");
                                                UserProfile.save();

                                                // Raises the static
                                                // UserProfileActivity.needsRecreate flag after the
                                                // cached profile has changed.
                                                UserProfileActivity.needsRecreate = true;
                                            } else {
                                                requestSigner.state = SyncState.RUNNING;
                                            }
                                        } catch (JSONException e) {
                                            requestSigner.state = SyncState.RUNNING;
                                        }
                                    }
                                });
                    }

                    // When signing fails nothing is shown; the locally saved value and the switch
                    // stay as the user set them.
                    @Override
                    public void onRequestFailed(Throwable error, String message) {

                    }
                });
            }
        });

        // Picks the label from list_lang: "id" selects index 0 and any other code selects index 1,
        // so "en" shows languages[1].
        String[] languages = getResources().getStringArray(R.array.list_lang);
        String languageName = UserProfile.lang.equals("id") ? languages[0] : languages[1];
        chosenLanguageText.setText(languageName);

        // An OnClickListener runs after the switch has flipped, so isChecked() gives the new
        // state: true means the user wants to link Facebook, and false means they want to unlink
        // it.
        facebookSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(facebookSwitch.isChecked()) {
                    // Logs out and clears the current token so the login below starts without a
                    // cached Facebook session.
                    if (LoginManager.getInstance() != null) {
                        LoginManager.getInstance().logOut();
                        AccessToken.setCurrentAccessToken(null);
                    }

                    // One CallbackManager is kept for the activity's lifetime; onActivityResult
                    // feeds results into it.
                    if(callbackManager == null) {
                        callbackManager = CallbackManager.Factory.create();
                    }

                    // These callbacks run only after the login activity returns and
                    // onActivityResult passes its result to callbackManager.
                    LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // Kept in final locals because the nested signer and API callbacks
                                // read them later.
                                final String accessToken = loginResult.getAccessToken().getToken();
                                final String userId = loginResult.getAccessToken().getUserId();

                                RequestSigner requestSigner = new RequestSigner("user");
                                requestSigner.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String timestamp, String signature) {
                                        ApiClient apiClient = new ApiClient();
                                        UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                                        // Argument order after the user key: action name, network
                                        // name, two Facebook fields (user id, access token), then
                                        // three Twitter fields, left empty here. The Twitter
                                        // connect call fills the last three and leaves the
                                        // Facebook pair empty.
                                        api.connectDisconectSocialAPI(
                                                timestamp,
                                                signature,
                                                UserProfile.user_key,
                                                ConnectState.connect.name(),
                                                SocialNetwork.fb.name(),
                                                userId,
                                                accessToken,
                                                "",
                                                "",
                                                "",
                                                new ApiCallback<String>() {
                                                    @Override
                                                    public void success(String body, Response response) {
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(body);
                                                            // The link calls check the HTTP status of the
                                                            // response, unlike the profile updates, which read a
                                                            // "status" field in the body.
                                                            int status = response.getStatus();
                                                            if (status != 200) {
                                                                // optString falls back to the generic error string
                                                                // when the body has no "message"; the empty check
                                                                // skips the toast when the server sends an empty
                                                                // message.
                                                                String message = jsonObj.optString("message", getString(R.string.error));
                                                                facebookSwitch.setChecked(false);

                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // Saving the id, token and fb_post "1" makes the
                                                                // switch start checked the next time the screen
                                                                // opens.
                                                                UserProfile.fb_id = userId;
                                                                UserProfile.fb_token = accessToken;
                                                                UserProfile.fb_post = "1";
                                                                UserProfile.save();

                                                                String message = jsonObj.optString("message", getString(R.string.success));
                                                                facebookSwitch.setChecked(true);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            // A body that is not JSON leaves the account
                                                            // unlinked locally, so the switch goes back off.
                                                            e.printStackTrace();
                                                            facebookSwitch.setChecked(false);
                                                            if (!e.getMessage().isEmpty()) {
                                                                Toast.makeText(EditAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        // Signing failed before any request was sent, so the
                                        // switch returns to off.
                                        facebookSwitch.setChecked(false);
                                        if(!error.getMessage().isEmpty()) {
                                            Toast.makeText(EditAccountActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            // The user closed the Facebook login; the switch returns to off and a
                            // cancel message is shown.
                            @Override
                            public void onCancel() {
                                facebookSwitch.setChecked(false);
                                String message = getString(R.string.cancel);
                                if (!message.isEmpty()) {
                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(FacebookException e) {
                                e.printStackTrace();
                                facebookSwitch.setChecked(false);
                                if (!e.getMessage().isEmpty()) {
                                    Toast.makeText(EditAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    // WEB_VIEW_ONLY makes the SDK log in through its own web view; the result
                    // comes back to this activity through onActivityResult.
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
                    LoginManager.getInstance().logInWithReadPermissions(EditAccountActivity.this,
                            Arrays.asList("public_profile", "user_friends"));

                } else {
                    // Unlinking asks for confirmation first. The click has already turned the
                    // switch off, so the Cancel handler has to turn it back on.
                    AppUtils.showTwoButtonDialog(
                        EditAccountActivity.this,
                        getString(R.string.title_confirm_disconnect_account),
                        getString(R.string.message_confirm_disconnect_account, "Facebook"),
                        getString(R.string.disconnect),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The disconnect request is signed the same way as the connect
                                // request and is sent only after signing succeeds.
                                RequestSigner requestSigner = new RequestSigner("user");
                                requestSigner.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String timestamp, String signature) {
                                        AppUtils.resetSession();
                                        AppUtils.resetSession();

                                        ApiClient apiClient = new ApiClient();
                                        UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                                        // A disconnect sends the action and network name, with all
                                        // five credential slots empty.
                                        api.connectDisconectSocialAPI(
                                                timestamp,
                                                signature,
                                                UserProfile.user_key,
                                                ConnectState.disconnect.name(),
                                                SocialNetwork.fb.name(),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                new ApiCallback<String>() {
                                                    @Override
                                                    public void success(String body, Response response) {
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(body);
                                                            int status = response.getStatus();
                                                            if (status != 200) {
                                                                String message = jsonObj.optString("message", getString(R.string.error));
                                                                // A non-200 response means the account is still
                                                                // linked, so the switch goes back on.
                                                                facebookSwitch.setChecked(true);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // Clears every stored Facebook field and sets
                                                                // fb_post to "0", so the switch starts unchecked
                                                                // next time.
                                                                UserProfile.fb_id = "";
                                                                UserProfile.fb_token = "";
                                                                UserProfile.fb_email = "";
                                                                UserProfile.fb_username = "";
                                                                UserProfile.fb_post = "0";
                                                                UserProfile.save();

                                                                String message = jsonObj.optString("message", getString(R.string.success));
                                                                facebookSwitch.setChecked(false);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // An unreadable body is treated as a failed unlink,
                                                            // and the switch returns to on.
                                                            facebookSwitch.setChecked(true);
                                                            if (!e.getMessage().isEmpty()) {
                                                                Toast.makeText(EditAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        // Signing failed, so nothing changed on the server and the
                                        // switch goes back on.
                                        facebookSwitch.setChecked(true);
                                        if(!error.getMessage().isEmpty()) {
                                            Toast.makeText(EditAccountActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel in the confirmation dialog keeps the link and restores
                                // the checked state that the click removed.
                                facebookSwitch.setChecked(true);
                            }
                        }
                    );
                }
            }
        });

        // Same structure as the Facebook switch: checked after the click means link through the
        // Twitter SDK, unchecked means a confirmed unlink request.
        twitterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(twitterSwitch.isChecked())
                {
                    // Creates the CookieSyncManager before CookieManager is used, then drops web
                    // session cookies so the authorization page does not pick up an earlier web
                    // login.
                    CookieSyncManager.createInstance(EditAccountActivity.this);
                    CookieManager.getInstance().removeSessionCookie();

                    if(TwitterCore.getInstance() != null) {
                        // Clears any stored Twitter session so authorize asks for a new one.
                        TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    }

                    if(twitterAuth == null) {
                        // The TwitterAuthClient is kept in a field because onActivityResult needs
                        // the same instance and its request code.
                        twitterAuth = new TwitterAuthClient();
                    }

                    // authorize starts the Twitter login; this callback runs once onActivityResult
                    // hands back a result whose request code matches twitterAuth.
                    twitterAuth.authorize(EditAccountActivity.this, new Callback<TwitterSession>()
                        {
                            @Override
                            public void success(final Result<TwitterSession> tResult) {
                                // Pulls the token, the secret and the numeric user id from the
                                // session; the id is turned into a String because the API takes
                                // strings.
                                TwitterSession session = tResult.data;
                                final String twTokenSecret  = session.getAuthToken().secret;
                                final String twToken        = session.getAuthToken().token;
                                final long twUserId         = session.getUserId();
                                final String twUserIdStr    = String.valueOf(twUserId);

                                RequestSigner requestSigner = new RequestSigner("user");
                                requestSigner.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String timestamp, String signature) {
                                        ApiClient apiClient = new ApiClient();
                                        UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                                        // For Twitter the two Facebook slots stay empty and the
                                        // last three carry the user id, token and secret.
                                        api.connectDisconectSocialAPI(
                                                timestamp,
                                                signature,
                                                UserProfile.user_key,
                                                ConnectState.connect.name(),
                                                SocialNetwork.tw.name(),
                                                "",
                                                "",
                                                twUserIdStr,
                                                twToken,
                                                twTokenSecret,
                                                new ApiCallback<String>() {
                                                    @Override
                                                    public void success(String body, Response response) {
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(body);
                                                            int status = response.getStatus();
                                                            if (status != 200) {
                                                                String message = jsonObj.optString("message", getString(R.string.error));
                                                                twitterSwitch.setChecked(false);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // Saving the credentials and twitter_post "1" makes
                                                                // the switch start checked next time.
                                                                UserProfile.twitter_id = twUserIdStr;
                                                                UserProfile.twitter_token = twToken;
                                                                UserProfile.twitter_secret = twTokenSecret;
                                                                UserProfile.twitter_post = "1";
                                                                UserProfile.save();

                                                                String message = jsonObj.optString("message", getString(R.string.success));
                                                                twitterSwitch.setChecked(true);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // An unreadable body leaves Twitter unlinked
                                                            // locally, so the switch returns to off.
                                                            twitterSwitch.setChecked(false);
                                                            if (!e.getMessage().isEmpty()) {
                                                                Toast.makeText(EditAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        // Signing failed before any request was sent, so the link
                                        // attempt is abandoned and the switch goes off.
                                        twitterSwitch.setChecked(false);
                                        if(!error.getMessage().isEmpty()) {
                                            Toast.makeText(EditAccountActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                exception.printStackTrace();
                                // Login failed inside the Twitter SDK; the switch returns to off
                                // and the exception message is shown when it is not empty.
                                twitterSwitch.setChecked(false);
                                if(!exception.getMessage().isEmpty()) {
                                    Toast.makeText(EditAccountActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    );
                } else {
                    // Unlink confirmation for Twitter; as with Facebook, the switch is already off
                    // when the dialog opens.
                    AppUtils.showTwoButtonDialog(
                        EditAccountActivity.this,
                        getString(R.string.title_confirm_disconnect_account),
                        getString(R.string.message_confirm_disconnect_account, "Twitter"),
                        getString(R.string.disconnect),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RequestSigner requestSigner = new RequestSigner("user");
                                requestSigner.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String timestamp, String signature) {
                                        AppUtils.resetSession();
                                        AppUtils.resetSession();

                                        ApiClient apiClient = new ApiClient();
                                        UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                                        // Disconnect for Twitter sends empty strings in every
                                        // credential slot, like the Facebook disconnect.
                                        api.connectDisconectSocialAPI(
                                                timestamp,
                                                signature,
                                                UserProfile.user_key,
                                                ConnectState.disconnect.name(),
                                                SocialNetwork.tw.name(),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                new ApiCallback<String>() {
                                                    @Override
                                                    public void success(String body, Response response) {
                                                        try {
                                                            JSONObject jsonObj = new JSONObject(body);
                                                            int status = response.getStatus();
                                                            if (status != 200) {
                                                                String message = jsonObj.optString("message", getString(R.string.error));
                                                                // A non-200 response means Twitter is still linked,
                                                                // so the switch goes back on.
                                                                twitterSwitch.setChecked(true);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // Clears every stored Twitter field, including
                                                                // tw_email, and sets twitter_post to "0".
                                                                UserProfile.twitter_id = "";
                                                                UserProfile.twitter_token = "";
                                                                UserProfile.twitter_secret = "";
                                                                UserProfile.twitter_username = "";
                                                                UserProfile.twitter_post = "0";
                                                                UserProfile.tw_email = "";
                                                                UserProfile.save();

                                                                String message = jsonObj.optString("message", getString(R.string.success));
                                                                twitterSwitch.setChecked(false);
                                                                if (!message.isEmpty()) {
                                                                    Toast.makeText(EditAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            // An unreadable body counts as a failed unlink, so
                                                            // the switch goes back on.
                                                            twitterSwitch.setChecked(true);
                                                            if (!e.getMessage().isEmpty()) {
                                                                Toast.makeText(EditAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        // Signing failed, so the link is unchanged and the switch
                                        // goes back on.
                                        twitterSwitch.setChecked(true);
                                        if(!error.getMessage().isEmpty()) {
                                            Toast.makeText(EditAccountActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel in the dialog keeps Twitter linked and re-checks the
                                // switch.
                                twitterSwitch.setChecked(true);
                            }
                        }
                    );
                }
            }
        });

    }

    /**
     * On every resume, if UserProfile.loaded is false, the whole app process is ended, so this
     * screen does not run without a loaded profile.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!UserProfile.loaded) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Finishes on the home item and returns false for every item, after letting the superclass see
     * the event first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    /**
     * Closes the language loading dialog, if one was created, before the normal back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(progressDialog != null) progressDialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Both social SDKs deliver their login results through this method; without the forwarding
     * below, the login callbacks attached in onCreate would not run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handling social accounts
        if(callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        // The Facebook manager gets every result, while the Twitter client only gets results whose
        // request code equals twitterAuth.getRequestCode().
        if(twitterAuth != null && twitterAuth.getRequestCode() == requestCode)
            twitterAuth.onActivityResult(requestCode, resultCode, data);
    }

    // Shows the confirmation or chooser dialog for the given id
    private void showSettingDialog(int id) {
        // Ids 1, 4 and 5 show a yes/no message in which both buttons only dismiss; id 2 logs out
        // on OK; id 7 opens the language list. Any other id builds nothing and shows no dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditAccountActivity.this);
        switch (id) {
            case 1:
                builder.setMessage(getString(R.string.confirm_cancel_setting));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case 2:
                builder.setMessage(getString(R.string.are_you_sure_to_logout_));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppUtils.logout receives this activity and runs before the dialog is
                        // dismissed.
                        AppUtils.logout(EditAccountActivity.this);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case 4:
                builder.setMessage(getString(R.string.confirm_backup_settings));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case 5:
                builder.setMessage(getString(R.string.confirm_reset_launcher));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case 7:
                // list_lang holds the labels shown to the user and list_lang_values the codes; the
                // two arrays are matched by position.
                String[] linkItems = getResources().getStringArray(R.array.list_lang);
                final String[] linkItemsVal = getResources().getStringArray(R.array.list_lang_values);
                builder.setTitle(getString(R.string.choose_language));
                builder.setItems(linkItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The tapped position selects the code from the values array; the label
                        // array is used only for display.
                        selectedLanguage = linkItemsVal[item];

                        Resources res = getApplicationContext().getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        android.content.res.Configuration conf = res.getConfiguration();
                        // Builds a Locale from the bare code and applies it to the application
                        // resources: through setLocale on API 17 and newer, and through the public
                        // locale field on older versions.
                        Locale locale = new Locale(selectedLanguage);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            conf.setLocale(locale);
                        } else {
                            conf.locale = locale;
                        }
                        // updateConfiguration changes the application's resources in place, so
                        // strings loaded after this point use the new language.
                        res.updateConfiguration(conf, dm);

                        // refresh home timeline
                        if(HomeTimelineActivity.getInstance() != null)
                            HomeTimelineActivity.getInstance().rebuildTimeline();

                        // Other screens are reached through their static instances; each is
                        // null-checked because those screens may not be alive, and each redraws
                        // its content in the new language.
                        if(HomeKomunitas.getInstance() != null)
                            HomeKomunitas.getInstance().refreshAll();

                        if(HomeSenggolan.getInstance() != null)
                            HomeSenggolan.getInstance().refresh();

                        if(PanggungUtamaActivity.instance != null)
                            PanggungUtamaActivity.instance.refreshUi();

                        // Saves the code both in UserProfile and in the default shared preferences
                        // under "lang".
                        UserProfile.lang = selectedLanguage;
                        UserProfile.save();

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("lang", selectedLanguage);
                        editor.apply();

                        // Reloads list_lang after the locale switch and chooses the label as
                        // onCreate does: "id" takes index 0, any other code takes index 1.
                        String[] languages = getResources().getStringArray(R.array.list_lang);
                        selectedLanguageName = selectedLanguage;
                        if(selectedLanguageName.equals("id")) {
                            selectedLanguageName = languages[0];
                        } else {
                            selectedLanguageName = languages[1];
                        }
                        chosenLanguageText.setText(selectedLanguageName);

                        // Final copy of the picked code for the signer and API callbacks nested
                        // below.
                        final String language = selectedLanguage;
                        // The dialog has an empty title, and its last argument makes it
                        // cancelable; it is stored in the field so onFinish and onBackPressed can
                        // dismiss it.
                        progressDialog = ProgressDialog.show(EditAccountActivity.this, "", getString(R.string.wait), false, true);

                        final RequestSigner requestSigner = new RequestSigner("profile");
                        requestSigner.prepareRequest(new RequestCallback() {
                            @Override
                            public void onRequestPrepared(String timestamp, final String signature) {
                                Map<String, String> data = new HashMap<>();

                                // user_lang is added only for a non-empty code; "en" (any case) is
                                // sent as "en_us", "id" as "id_id", and any other code as an empty
                                // string.
                                if(!language.isEmpty() || !language.equals(""))
                                {
                                    String lang = "";
                                    if(language.equalsIgnoreCase("en")) {
                                        lang = "en_us";
                                    } else if(language.equalsIgnoreCase("id")) {
                                        lang = "id_id";
                                    }
                                    data.put("user_lang", lang);
                                }

                                ApiClient apiClient = new ApiClient();
                                ProfileAPI api = apiClient.restAdapter.create(ProfileAPI.class);
                                // Uses the same signer state scheme as the images switch: RUNNING
                                // marks failure and IDLE marks success, but here onFinish only
                                // closes the loading dialog.
                                api.updateProfile(timestamp, signature, UserProfile.user_key, data, null,
                                    new ApiCallback<String>() {
                                        @Override
                                        public void onFinish() {
                                            // stop the loading dialog
                                            if(progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            requestSigner.state = SyncState.RUNNING;
                                            super.failure(error);
                                        }

                                        @Override
                                        public void success(String body, Response response) {
                                            super.success(body, response);

                                            try {
                                                JSONObject jObj = new JSONObject(body);
                                                // The result is read from the body's "status" field;
                                                // a missing field gives 0 and is handled as a
                                                // failure.
                                                int status = jObj.optInt("status");

                                                if(status == 200) {
                                                    requestSigner.state = SyncState.IDLE;

                                                    JSONObject jResults = jObj.getJSONObject("results");

                                                    UserProfile.name = jResults.getString("name");
                                                    UserProfile.avatar = jResults.optJSONObject("avatar").optString("medium");
                                                    UserProfile.header = jResults.optJSONObject("header").optString("large");
                                                    UserProfile.bio = jResults.getString("bio");
                                                    UserProfile.address = jResults.getString("domisili");
                                                    UserProfile.phone = jResults.optJSONObject("phone").optString("country_code") +
                                                            jResults.optJSONObject("phone").optString("number");
                                                    switch(jResults.getString("jenis_kelamin")) {
                                                        case "L":
                                                            UserProfile.sex = 0;
                                                            break;
                                                        case "P":
                                                            UserProfile.sex = 1;
                                                            break;
                                                        default:
                                                            UserProfile.sex = 2;
                                                            break;
                                                    }
                                                    // Unlike the images switch handler, this refresh
                                                    // leaves display_media as it was.
                                                    UserProfile.is_email_verified = jResults.optBoolean("email_verified");
                                                    UserProfile.save();

                                                    // Sets the static needsRecreate flags of
                                                    // UserProfileActivity and SettingActivity, then
                                                    // recreates this activity so its layout reloads in
                                                    // the new locale.
                                                    UserProfileActivity.needsRecreate = true;
                                                    SettingActivity.needsRecreate = true;
                                                    recreate();

                                                } else {
                                                    requestSigner.state = SyncState.RUNNING;
                                                }
                                            } catch (JSONException e) {
                                                requestSigner.state = SyncState.RUNNING;
                                            }
                                        }
                                });
                            }

                            @Override
                            public void onRequestFailed(Throwable error, String message) {

                            }
                        });

                        // Closes the chooser right after starting the upload; the request and the
                        // loading dialog carry on without it.
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            // Ids without a case fall through here and nothing is shown.
            default:
                break;
        }
    }

    /**
     * Overrides the BaseActivity connectivity hook with an empty body and marks it final, so this
     * screen does nothing when connectivity changes and subclasses cannot override it.
     */
    @Override
    protected final void onConnectivityChanged(boolean isConnected) {

    }
}

/*
 * Lets the user pick Facebook or Twitter as the source for finding friends. The Facebook row opens
 * FacebookPager once Facebook posting is enabled. Otherwise it runs a Facebook login, links the
 * account through connectDisconectSocialAPI, stores the token in UserProfile and clicks the row
 * again. The Twitter row opens TwitterPager when a Twitter token is stored. Otherwise it starts
 * SocialAuthActivity with request code 100, and onActivityResult opens TwitterPager when that
 * succeeds. Every result is also passed on to the Facebook callback manager. Back and up both go
 * through showExitDialog.
 */
package com.fenvifen.fenvifen.importcontact;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.SocialAuthActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class SelectContactActivity extends ErrorDialogActivity {

    private RelativeLayout fbRow;
    private RelativeLayout twitterRow;

    /**
     * Can only become true from the "from_settings" extra; it is passed on to TwitterPager.
     */
    Boolean fromSettings = false;
    /**
     * Passed to FacebookPager only when true.
     */
    boolean isBangsa;
    /**
     * Shown while Facebook links. It stays null if the activity was already finishing when linking
     * began, which is why every dismiss checks for null.
     */
    ProgressDialog progressDialog;
    /**
     * Decides whether leaving needs a confirmation dialog.
     */
    private boolean isFromLogin = false;
    /**
     * Created on the first Facebook login attempt. While it is null, onActivityResult passes
     * nothing to Facebook.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);

        final Boolean fromAddPeople = getIntent().getBooleanExtra("from_add_people", false);
        isBangsa = getIntent().getBooleanExtra("is_bangsa", false);

        // create top navigation bar for select contact
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.find_friends));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // close activity
                                                     AppUtils.noop();
                                                     showExitDialog();
                                                 }
                                             }
        );

        // remember whether the page was opened from settings
        if(getIntent().getExtras()!=null){
            // Assigned only when the extra is true, so the field keeps false otherwise.
            if(getIntent().getBooleanExtra("from_settings",false)){
                this.fromSettings = getIntent().getBooleanExtra("from_settings", false);
            }
        }

        isFromLogin = getIntent().getBooleanExtra("is_from_login", false);

        //if facebook posting is allowed then show list of contact, if not authorize behind a progress dialog
        Log.d("IX", "fb post:" + UserProfile.fb_post + "...");
        fbRow = (RelativeLayout) findViewById(R.id.rowFB);
        fbRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Facebook contacts open only when fb_post is "1". Otherwise, with a connection, a
                // cancelable progress dialog is shown while Facebook authorizes and the account is
                // linked, as the account settings link it; onActivityResult dismisses it on a
                // non-OK result. Once linked, fb_post is "1" and the row opens the contacts.
                if (UserProfile.fb_post.equals("1")) {
                    AppUtils.noop();
                    Intent i = new Intent(SelectContactActivity.this, FacebookPager.class);
                    if (isBangsa){
                        i.putExtra("is_bangsa", true);
                    }
                    startActivity(i);
                } else if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    // Showing a dialog on a finishing activity fails, so the dialog is skipped
                    // then. The arguments make it not indeterminate and cancelable.
                    if (!isFinishing()) {
                        progressDialog = ProgressDialog.show(SelectContactActivity.this, "", getString(R.string.wait), false, true);
                    }
                    // The same manager is reused across clicks, so later logins still reach it
                    // through onActivityResult.
                    if (callbackManager == null) {
                        callbackManager = CallbackManager.Factory.create();
                    }
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // The token and the Facebook user id are captured now; they are used
                            // both in the link call and when saving to UserProfile.
                            final String accessToken = loginResult.getAccessToken().getToken();
                            final String userId = loginResult.getAccessToken().getUserId();
                            new RequestSigner("user").prepareRequest(new RequestCallback() {
                                @Override
                                public void onRequestPrepared(String timestamp, String signature) {
                                    new ApiClient().restAdapter.create(UserAPI.class).connectDisconectSocialAPI(timestamp, signature,
                                            UserProfile.user_key, "connect", "fb", userId, accessToken, "", "", "", new ApiCallback<String>() {
                                        @Override
                                        public void success(String body, Response response) {
                                            super.success(body, response);
                                            // The HTTP status tells whether the account was linked.
                                            if (response.getStatus() == 200) {
                                                UserProfile.fb_id = userId;
                                                UserProfile.fb_token = accessToken;
                                                // The flag is set to "1" before performClick, so the
                                                // repeated click takes the first branch and opens
                                                // FacebookPager instead of starting a new login.
                                                UserProfile.fb_post = "1";
                                                // Saves the linked Facebook data so it is still
                                                // there on later launches.
                                                UserProfile.save();
                                                fbRow.performClick();
                                            } else {
                                                try {
                                                    // Shows the server's "message" when the body is
                                                    // JSON; otherwise the generic error text.
                                                    Toast.makeText(getApplicationContext(), new JSONObject(body).optString("message", getString(R.string.error)), Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e) {
                                                    Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Dismisses the dialog when the API callback reports
                                            // that it finished, after either branch above.
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onRequestFailed(Throwable error, String message) {
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling or failing the Facebook login only dismisses the dialog,
                            // and fb_post stays unchanged.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(FacebookException e) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // Asks for the public_profile and user_friends read permissions. The login
                    // result comes back through onActivityResult to the callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(SelectContactActivity.this, Arrays.asList("public_profile", "user_friends"));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });

        //if twitter token exists then show list of contact, if not authorize
        twitterRow = (RelativeLayout) findViewById(R.id.rowTwitter);
        twitterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty stored Twitter token counts as authorized; it is not checked
                // against the server.
                if (!UserProfile.twitter_token.isEmpty()) {
                    Intent i = new Intent(getApplicationContext(), TwitterPager.class);
                    // NoLogin is always true from this screen.
                    i.putExtra("from_settings", fromSettings);
                    i.putExtra("NoLogin", true);
                    startActivity(i);
                } else if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    Intent intent = new Intent(SelectContactActivity.this, SocialAuthActivity.class);
                    intent.putExtra("isFromOtherActivity", true);
                    intent.putExtra("provider", "tw");
                    // Request code 100 is the one onActivityResult checks for the Twitter sign-in.
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the toolbar's up arrow.
        showExitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When opened from login, asks for confirmation. Yes moves the whole task to the background
     * without finishing this activity, and No only closes the dialog. From any other entry point
     * the activity just finishes.
     */
    final void showExitDialog() {
        if (isFromLogin) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.yakin_ingin_keluar));
            alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    moveTaskToBack(true);
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            SelectContactActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * Whatsapp
		 */
        AppUtils.noop();
        new StringBuilder("whatsapp ").append(resultCode);
        AppUtils.noopAlt();
        new StringBuilder("whatsapp ").append(requestCode);
        AppUtils.noopAlt();
        new StringBuilder("whatsapp ").append(data);
        AppUtils.noopAlt();

        // Any non-OK result dismisses the progress dialog, including a Facebook login that was
        // backed out of.
        if (resultCode == RESULT_OK) {
            // if success to connect to social media and get token
            if (requestCode == 100) {
                // A result with request code 100 and a true "success" extra opens TwitterPager.
                if (data.getExtras().getBoolean("success")) {
                    if ("twitter"
                            .equalsIgnoreCase("twitter")) {
                        Intent i = new Intent(getApplicationContext(),
                                TwitterPager.class);
                        startActivity(i);
                    }
                    if ("twitter"
                            .equalsIgnoreCase("facebook")) {
                        Intent i = new Intent(getApplicationContext(),
                                FacebookPager.class);
                        startActivity(i);
                    }
                }
            }
        } else {
            AppUtils.noop();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // The result is passed to the superclass first, then to the Facebook callback manager.
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login hands its result to the callback registered on this manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Lets the signed-in user view, change or roll back the account e-mail address, and resend the
 * verification mail. onCreate signs a request and loads the profile. The reply is copied into the
 * static UserProfile fields and decides which of the field, the resend button, the cancel button
 * and the save item are shown or usable. The save item opens a password dialog (id 1), which calls
 * login. Only after that login succeeds is the field's text sent through updateProfile. Every
 * server call first asks a RequestSigner for a datetime and signature and only calls the API from
 * onRequestPrepared. All calls share one progressDialog field.
 */
package com.fenvifen.fenvifen.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeEmailActivity extends LocaleAwareActivity {

    /**
     * Holds the address being edited. It is disabled while the account is unverified, and
     * re-enabled after a successful update.
     */
    EditText emailField;
    /**
     * Hidden from onCreate until the profile load succeeds, so the buttons never show over stale
     * profile data.
     */
    LinearLayout buttonPanel;
    Button resendButton;
    Button cancelButton;
    /**
     * Kept from onCreateOptionsMenu, where saveMenuItem is looked up from it.
     */
    private Menu optionsMenu;
    /**
     * Null until onCreateOptionsMenu has run. The profile callback checks it because that reply
     * can arrive before or after the menu exists.
     */
    MenuItem saveMenuItem;
    /**
     * Shared by every request on this screen. Each new request replaces it, so a later dismiss
     * closes only the most recent dialog.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        toolbar.setTitle(getString(R.string.change_email));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The view ids come from activity_setting_account. A missing id would make these casts
        // yield null and the listener calls below fail.
        emailField = (EditText)findViewById(R.id.e_email);
        buttonPanel = (LinearLayout) findViewById(R.id.panelButton);
        buttonPanel.setVisibility(View.GONE);
        resendButton = (Button) findViewById(R.id.btnResendEmailVerf);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not cancelable, so the user cannot start a second request until a
                // callback dismisses it.
                progressDialog = ProgressDialog.show(ChangeEmailActivity.this, "", getString(R.string.wait), false, false);
                // Signing for the "user" scope must succeed before the API call. If it fails, only
                // the dialog is closed and a connection error is shown.
                new RequestSigner("user").prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestFailed(Throwable e, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if(ChangeEmailActivity.this != null) {
                            Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onRequestPrepared(String datetime, String signature) {
                        UserAPI client = new ApiClient().restAdapter.create(UserAPI.class);
                        // Asks the server to mail a fresh verification link for the account
                        // identified by UserProfile.user_key.
                        client.resendVerification(datetime, signature, UserProfile.user_key, new ApiCallback<String>() {
                            // Left empty because failure and success each dismiss the dialog
                            // themselves.
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if(ChangeEmailActivity.this != null) {
                                    Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                                }
                                super.failure(error);
                            }

                            @Override
                            public void success(String jsonString, Response response) {
                                super.success(jsonString, response);
                                // The outcome is read from the "status" field of the JSON body,
                                // not from the HTTP response. A missing "message" becomes an empty
                                // string.
                                try {
                                    JSONObject j = new JSONObject(jsonString);
                                    int statusCode = j.optInt("status");
                                    String msg = j.optString("message", "");

                                    // On status 200 the field is locked, since the pending address
                                    // must be verified first. Any other status shows the server's
                                    // own message.
                                    if (statusCode == 200) {
                                        emailField.setEnabled(false);
                                        Toast.makeText(ChangeEmailActivity.this, getString(R.string.new_verification_email_has_been_sent_to_your_email), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (org.json.JSONException e) {
                                }
                                // Placed after the try, so the dialog closes even when the body is
                                // not valid JSON and the exception is swallowed.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });

        cancelButton = (Button) findViewById(R.id.btnCancelEmailChange);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancel sends the account's own address back, never the one typed in the field:
                // a new address is saved only after the password check (login).
                final String email = AppUtils.nullToEmpty(UserProfile.email);
                // Same blocking dialog as the resend path. Here it is dismissed in onFinish.
                progressDialog = ProgressDialog.show(ChangeEmailActivity.this, "", getString(R.string.wait), false, false);
                // Kept in a final local so the callbacks below can set its state field after the
                // response arrives.
                final RequestSigner apiRequest = new RequestSigner("profile");
                apiRequest.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String datetime, String signature) {
                        Map<String, String> args = new HashMap<String, String>();
                        // An empty address leaves args empty, so updateProfile is sent without an
                        // "email" key rather than with a blank value.
                        if (!email.equals("")) {
                            args.put("email", email);
                        }
                        ProfileAPI client = new ApiClient().restAdapter.create(ProfileAPI.class);
                        // The argument map carries the address under the "email" key. The reply's
                        // "results" object feeds the profile fields below.
                        client.updateProfile(datetime, signature, UserProfile.user_key, args, null, new ApiCallback<String>() {

                            // Closes the dialog for this update.
                            @Override
                            public void onFinish() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On a transport failure the signer is marked RUNNING and the
                                // field is reset to the stored address.
                                apiRequest.state = SyncState.RUNNING;
                                emailField.setText(UserProfile.email);
                                super.failure(error);
                            }

                            @Override
                            public void success(String jsonString, Response response) {
                                super.success(jsonString, response);
                                try {
                                    JSONObject j = new JSONObject(jsonString);
                                    int statusCode = j.optInt("status");
                                    String msg = j.optString("message");
                                    String logmsg = j.toString();
                                    AppUtils.noop();

                                    // Status 200 marks the signer IDLE and copies the updated
                                    // profile into UserProfile. A getString on a missing key
                                    // throws JSONException, which stops the copy partway and is
                                    // then ignored.
                                    if (j.optInt("status") == 200) { // success
                                        apiRequest.state = SyncState.IDLE;
                                        JSONObject params = j.getJSONObject("results");
                                        UserProfile.name = params.getString("name");
                                        // The avatar and header are taken from nested objects,
                                        // "medium" and "large" respectively. This differs from
                                        // viewProfile, which reads plain strings.
                                        UserProfile.avatar = params.optJSONObject("avatar").optString("medium");
                                        UserProfile.header = params.optJSONObject("header").optString("large");
                                        UserProfile.bio = params.getString("bio");
                                        UserProfile.address = params.getString("domisili");
                                        UserProfile.phone = params.getString("phone");
                                        // Maps "L" to 0 and "P" to 1. Any other value, including
                                        // empty, maps to 2.
                                        if (params.getString("jenis_kelamin").equals("L")) {
                                            UserProfile.sex = 0;
                                        } else if (params.getString("jenis_kelamin").equals("P")) {
                                            UserProfile.sex = 1;
                                        } else {
                                            UserProfile.sex = 2;
                                        }
                                        UserProfile.is_email_verified = params.getBoolean("email_verified");
                                        // Persists the static profile fields after they have been
                                        // updated in memory.
                                        UserProfile.save();

                                        // Field editing is allowed again after the server accepts
                                        // the change.
                                        emailField.setEnabled(true);
                                        String intro = getString(R.string.your_email_has_been_changed);
                                        String after = getString(R.string.please_verify_your_email);
                                        Toast.makeText(ChangeEmailActivity.this, intro + ", " + after, Toast.LENGTH_LONG).show();
                                    } else {
                                        // Both branches mark the signer RUNNING and show the
                                        // server message. Only 400 also puts the stored address
                                        // back into the field.
                                        switch (statusCode) {
                                            case 400:
                                                apiRequest.state = SyncState.RUNNING;
                                                emailField.setText(AppUtils.nullToEmpty(UserProfile.email));
                                                Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                                                break;
                                            default:
                                                apiRequest.state = SyncState.RUNNING;
                                                Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                                                break;
                                        }

                                    }
                                } catch (org.json.JSONException e) {

                                }

                            }

                        });

                    }

                    // Signing failed, so no request was sent. The dialog is closed and a
                    // connection error is shown.
                    @Override
                    public void onRequestFailed(Throwable e, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Runs on every creation of the screen. If signing fails nothing happens, so the button
        // panel stays hidden.
        new RequestSigner("profile").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestFailed(Throwable e, String msg) {

            }

            @Override
            public void onRequestPrepared(String datetime, String signature) {
                ProfileAPI client = new ApiClient().restAdapter.create(ProfileAPI.class);
                // Fetches the profile for the stored user_key and username. Only this reply sets
                // email and allow_cancel_email_request, which drive the UI below.
                client.viewProfile(datetime, signature, UserProfile.user_key, UserProfile.username, null, null, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                    }

                    // Only the base handling runs on failure. No dialog was opened for this load,
                    // and the panel stays hidden.
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response) {
                        super.success(jsonString, response);
                        try {
                            JSONObject j = new JSONObject(jsonString);
                            if (j.optInt("status") == 200) { // success
                                JSONObject params = j.getJSONObject("results");
                                // optString turns missing keys into "" for these four fields. The
                                // getString and getJSONObject calls that follow throw on a missing
                                // key, which skips the rest of this block, including the panel
                                // setup.
                                UserProfile.name = params.optString("name");
                                UserProfile.bio = params.optString("bio");
                                UserProfile.avatar = params.optString("avatar");
                                UserProfile.header = params.optString("header_image");

                                // Same "L" to 0, "P" to 1, otherwise 2 mapping as in the update
                                // reply.
                                if (params.getString("jenis_kelamin").equals("L")) {
                                    UserProfile.sex = 0;
                                } else if (params.getString("jenis_kelamin").equals("P")) {
                                    UserProfile.sex = 1;
                                } else {
                                    UserProfile.sex = 2;
                                }

                                UserProfile.date_of_birth = params.getString("tanggal_lahir");
                                UserProfile.place_of_birth = params.getString("tempat_lahir");
                                UserProfile.address = params.getString("domisili");
                                // Here the phone number is nested under "number", while the update
                                // reply reads "phone" as a plain string.
                                UserProfile.phone = params.getJSONObject("phone").optString("number");
                                UserProfile.is_email_verified = params.getBoolean("email_verified");
                                UserProfile.email = params.getString("email");
                                UserProfile.is_active = params.optBoolean("is_active");
                                // twitter_post is stored as the string "1" or "0". It is "0" when
                                // "is_twitter" is absent.
                                UserProfile.twitter_post = (params.optBoolean("is_twitter", false)) ? "1" : "0";
                                UserProfile.allow_cancel_email_request = params.optBoolean("allow_cancel_email_request");
                                UserProfile.save();

                                AppUtils.noop();

                                // The panel is shown only once the profile is fully parsed and
                                // saved. Both branches below then choose which buttons inside it
                                // are visible.
                                buttonPanel.setVisibility(View.VISIBLE);
                                // Verified branch: the address is editable and filled in, and no
                                // resend is offered. The cancel button appears only if the server
                                // allows cancelling the email request.
                                if (UserProfile.is_email_verified) {
                                    if(saveMenuItem !=  null) {
                                        saveMenuItem.setEnabled(true);
                                    }
                                    // The text is set before the watcher is added, so filling the
                                    // field does not toggle the save item.
                                    emailField.setText(AppUtils.nullToEmpty(UserProfile.email));
                                    resendButton.setVisibility(View.GONE);
                                    if (UserProfile.allow_cancel_email_request) {
                                        cancelButton.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelButton.setVisibility(View.GONE);
                                    }

                                    emailField.addTextChangedListener(new TextWatcher() {
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            if (!s.toString().equals(UserProfile.email)) {
                                                saveMenuItem.setEnabled(true);
                                            } else {
                                                saveMenuItem.setEnabled(false);
                                            }
                                        }

                                        public void afterTextChanged(Editable s) {
                                        }
                                    });
                                } else {
                                    // Unverified branch: the stored address appears only as a grey
                                    // hint, so the field's real text stays empty. The field and
                                    // the save item are disabled, and resend is offered.
                                    emailField.setHint(Html.fromHtml("<font color=\"#B8B8B8\">" + AppUtils.nullToEmpty(UserProfile.email) + "</font>"));
                                    TextView dontActivateYet = (TextView) findViewById(R.id.tv_need_to_activate);
                                    dontActivateYet.setVisibility(View.VISIBLE);
                                    resendButton.setVisibility(View.VISIBLE);
                                    if(saveMenuItem !=  null) {
                                        saveMenuItem.setEnabled(false);
                                    }

                                    emailField.setEnabled(false);
                                    resendButton.setVisibility(View.VISIBLE);

                                    // The cancel button follows the same server flag as in the
                                    // verified branch.
                                    if (UserProfile.allow_cancel_email_request) {
                                        cancelButton.setVisibility(View.VISIBLE);
                                    } else {
                                        cancelButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            String err = "exception: " + e.getMessage();
                            AppUtils.noop();
                        }
                    }
                });
            }

        });
    }

    /**
     * Inflates the save menu and sets its first enabled state from the stored profile. The profile
     * reply may later override this state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        optionsMenu = menu;
        if (optionsMenu != null) {
            saveMenuItem = optionsMenu.findItem(R.id.menu_save);
            // The save item starts enabled only for an active account with a non-empty stored
            // address.
            if(UserProfile.is_active && UserProfile.email.length() != 0) {
                saveMenuItem.setEnabled(true);
            } else {
                saveMenuItem.setEnabled(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Save does not send anything directly; it opens dialog id 1,
        // which asks for the password. The handled cases return false; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                showDialog(1);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    // Re-authenticates with the current password, then submits the new e-mail address
    public final void login(final String userpasswd) {
        progressDialog = ProgressDialog.show(ChangeEmailActivity.this, "", getString(R.string.wait));
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestFailed(Throwable e, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(ChangeEmailActivity.this != null) {
                    Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRequestPrepared(String datetime, String signature) {
                String username = UserProfile.username;
                // The typed password is passed through AppUtils.md5 before it is sent. The plain
                // text is not kept.
                String passwd = AppUtils.md5(userpasswd);

                // The device type is fixed, the GCM registration id is read through
                // GcmRegistrationHelper, and the device id is sent empty.
                String deviceType = "android";
                String gcmRegistrationId = GcmRegistrationHelper.getRegistrationId(ChangeEmailActivity.this);
                String deviceId = "";
                UserAPI client = new ApiClient().restAdapter.create(UserAPI.class);
                client.login(datetime, signature, username, passwd, deviceType, gcmRegistrationId, deviceId, null, null, null, null, null, null, null, new ApiCallback<String>() {

                    // Closes the login dialog. The update step below opens its own dialog.
                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    // A failed login shows a connection error and puts the stored address back,
                    // discarding what was typed.
                    @Override
                    public void failure(RetrofitError error) {
                        if (ChangeEmailActivity.this != null) {
                            Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                        }
                        emailField.setText(UserProfile.email);
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonString, Response response) {
                        super.success(jsonString, response);
                        try {
                            JSONObject j = new JSONObject(jsonString);
                            // A missing status defaults to 0. Success needs both status 200 and a
                            // non-empty user_key; a 200 without a key falls through to the final
                            // else branch.
                            int statusCode = j.optInt("status", 0);
                            String msg = j.optString("message");
                            String userKey = j.optString("user_key", "");
                            if (statusCode == 200 && !userKey.isEmpty()) {

                                // The stored profile for the returned id is loaded first, then
                                // overwritten field by field with the login reply. The plain
                                // password is cleared before save.
                                UserProfile.load(j.optInt("id"));
                                UserProfile.uid = j.optInt("id");
                                UserProfile.username = j.optString("username");
                                UserProfile.name = j.optString("name");
                                UserProfile.avatar = j.optString("avatar");
                                UserProfile.userpasswd = "";
                                UserProfile.user_key = userKey;
                                UserProfile.json = j;
                                UserProfile.email = j.optString("email");
                                UserProfile.is_email_verified = j.optBoolean("email_verified");
                                UserProfile.is_first_use = j.optBoolean("is_first_use");
                                UserProfile.is_intro_banner = j.optBoolean("is_intro_banner");
                                // Unlike the other parsers, "" and "L" give 0 and anything else
                                // gives 1. For example, "P" gives 1 and "" gives 0.
                                UserProfile.sex = (!j.getString("jenis_kelamin").equals("") && !j.getString("jenis_kelamin").equals("L")) ? 1 : 0;
                                UserProfile.date_of_birth = j.getString("tanggal_lahir");
                                UserProfile.address = j.getString("domisili");
                                UserProfile.phone = j.getString("phone");
                                UserProfile.brand_1800 = j.optJSONArray("brand_1800");
                                UserProfile.is_verified = j.optInt("verified");
                                UserProfile.save();

                                // The login dialog is closed here because the field is about to be
                                // replaced by the update's own dialog.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Read only after login succeeds, so the address sent is whatever
                                // the field holds at that moment.
                                final String email = emailField.getText().toString();
                                progressDialog = ProgressDialog.show(ChangeEmailActivity.this, "", getString(R.string.wait), false, false);
                                final RequestSigner apiRequest = new RequestSigner("profile");
                                apiRequest.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String datetime, String signature) {
                                        Map<String, String> args = new HashMap<String, String>();
                                        // As in the cancel path, an empty field sends no "email"
                                        // key.
                                        if (!email.equals("")) {
                                            args.put("email", email);
                                        }
                                        ProfileAPI client = new ApiClient().restAdapter.create(ProfileAPI.class);
                                        // Same update call and reply handling as the cancel
                                        // button, except that the address comes from the field.
                                        client.updateProfile(datetime, signature, UserProfile.user_key, args, null, new ApiCallback<String>() {

                                            @Override
                                            public void onFinish() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            // Marks the signer RUNNING and restores the stored
                                            // address, as on the cancel path.
                                            @Override
                                            public void failure(RetrofitError error) {
                                                apiRequest.state = SyncState.RUNNING;
                                                emailField.setText(UserProfile.email);
                                                super.failure(error);
                                            }

                                            @Override
                                            public void success(String jsonString, Response response) {
                                                super.success(jsonString, response);
                                                try {
                                                    JSONObject j = new JSONObject(jsonString);
                                                    int statusCode = j.optInt("status");
                                                    String msg = j.optString("message");
                                                    String logmsg = j.toString();
                                                    AppUtils.noop();

                                                    // On 200 the profile is refreshed from "results" and
                                                    // saved. The same getString rules apply, so a
                                                    // missing key stops the copy and is ignored.
                                                    if (j.optInt("status") == 200) { // success
                                                        apiRequest.state = SyncState.IDLE;
                                                        JSONObject params = j.getJSONObject("results");
                                                        UserProfile.name = params.getString("name");
                                                        UserProfile.avatar = params.optJSONObject("avatar").optString("medium");
                                                        UserProfile.header = params.optJSONObject("header").optString("large");
                                                        UserProfile.bio = params.getString("bio");
                                                        UserProfile.address = params.getString("domisili");
                                                        UserProfile.phone = params.getString("phone");
                                                        if (params.getString("jenis_kelamin").equals("L")) {
                                                            UserProfile.sex = 0;
                                                        } else if (params.getString("jenis_kelamin").equals("P")) {
                                                            UserProfile.sex = 1;
                                                        } else {
                                                            UserProfile.sex = 2;
                                                        }
                                                        UserProfile.is_email_verified = params.getBoolean("email_verified");
                                                        UserProfile.save();

                                                        emailField.setEnabled(true);
                                                        String intro = getString(R.string.your_email_has_been_changed);
                                                        String after = getString(R.string.please_verify_your_email);
                                                        Toast.makeText(ChangeEmailActivity.this, intro + ", " + after, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // As in the cancel path, 400 resets the field to the
                                                        // stored address and other codes only show the
                                                        // message.
                                                        switch (statusCode) {
                                                            case 400:
                                                                apiRequest.state = SyncState.RUNNING;
                                                                emailField.setText(AppUtils.nullToEmpty(UserProfile.email));
                                                                Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                                                                break;
                                                            default:
                                                                apiRequest.state = SyncState.RUNNING;
                                                                Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                                                                break;
                                                        }
                                                    }
                                                } catch (org.json.JSONException e) {

                                                }
                                            }

                                        });

                                    }

                                    // Signing the update failed after a good login. The dialog is
                                    // closed and a connection error is shown.
                                    @Override
                                    public void onRequestFailed(Throwable e, String msg) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                                    }
                                });

                            } else if (statusCode == 409 && msg.equals("Identitas pengguna atau kata sandi tidak benar")) {
                                // Only status 409 with that exact server message is replaced by
                                // the localized wrong-password text. Any other failure shows the
                                // server's message as is.
                                Toast.makeText(ChangeEmailActivity.this, getString(R.string.user_identity_password_incorrect), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ChangeEmailActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (org.json.JSONException e) {
                            // Unlike the update handlers, a malformed login reply is reported to
                            // the user as a connection error.
                            Toast.makeText(ChangeEmailActivity.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds and shows the dialog itself and returns null for every id, so only the builder's own
     * show makes it visible.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (id) {
            // Id 1 is the one passed to showDialog by the save menu item.
            case 1:
                // Asks for the current password before the new e-mail is saved
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.enter_your_current_password));
                builder.setCancelable(false);
                // The input uses the password text variation, so characters are masked while
                // typing.
                final EditText text = new EditText(this);
                text.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD
                );

                // Adds 30 pixels of padding on the left and right around the password field.
                builder.setView(text, 30, 0, 30, 0);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog for id 1 is removed before login starts. login reads the
                        // password only from its argument.
                        removeDialog(1);
                        ChangeEmailActivity.this.login(text.getText().toString());
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling sends nothing. The field keeps the typed address, so the save
                        // item stays as the watcher left it.
                        removeDialog(1);
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;

            default:
                // No other dialog ids are used on this screen.
                return null;
        }
        return null;
    }
}

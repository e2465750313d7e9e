/*
 * Lets a signed-in user replace their password using three masked fields and a save action in the
 * toolbar menu. Each field gets its own PasswordTextWatcher bound to this activity. Saving first
 * gets a timestamp and signature from RequestSigner. It then sends the MD5 hashes of all three
 * entries, with the stored user key, to the change-password call. A status of 200 in the JSON
 * reply starts a second signed request that logs this device out, clears the stored profile and
 * restarts the app at the walkthrough screen in a new task; any other status shows the server's
 * message.
 */
package com.fenvifen.fenvifen.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.WalktroughActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.login.SBTextInputLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends LocaleAwareActivity {
    /**
     * Bound to the views in onCreate; the save handler reads their text only when the request is
     * built, not when the menu item is tapped.
     */
    MyEditText currentPassword, newPassword, confirmPassword;
    MenuItem saveMenuItem;
    /**
     * Kept so the save item can be looked up again after the menu is inflated.
     */
    private Menu menu;

    SBTextInputLayout currentPasswordLayout, newPasswordLayout, confirmPasswordLayout;
    ProgressDialog progressDialog;
    /**
     * All three start false and are combined only by isFormValid, so a fresh screen never counts
     * as valid.
     */
    boolean currentPasswordValid = false;
    boolean newPasswordValid = false;
    boolean confirmPasswordValid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.change_password));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        // The up arrow ends the activity both through the toolbar listener and through the
        // android.R.id.home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentPasswordLayout = (SBTextInputLayout) findViewById(R.id.input_layout_password);
        newPasswordLayout = (SBTextInputLayout) findViewById(R.id.input_layout_new_password);
        confirmPasswordLayout = (SBTextInputLayout) findViewById(R.id.input_layout_confirm_password);

        currentPassword = (MyEditText) findViewById(R.id.e_currentpassword);
        newPassword = (MyEditText) findViewById(R.id.e_newpassword);
        confirmPassword = (MyEditText) findViewById(R.id.e_cnewpassword);

        currentPassword.enablePasswordToggle();
        newPassword.enablePasswordToggle();
        confirmPassword.enablePasswordToggle();

        // Focus starts on the current-password field because it is the first one the user must
        // fill.
        currentPassword.requestFocus();
        // Each watcher gets both the activity and the one field it observes, so a single watcher
        // class can serve all three inputs.
        currentPassword.addTextChangedListener(new PasswordTextWatcher(this,currentPassword));
        newPassword.addTextChangedListener(new PasswordTextWatcher(this,newPassword));
        confirmPassword.addTextChangedListener(new PasswordTextWatcher(this, confirmPassword));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_save, menu);

        this.menu = menu;
        if (this.menu != null) {
            saveMenuItem = this.menu.findItem(R.id.menu_save);
            // Save starts disabled each time the menu is created, so no request can go out until
            // the item is enabled again.
            saveMenuItem.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                // The dialog is not cancelable, so the user cannot tap save again while the
                // signing, change and logout chain is still running.
                progressDialog = ProgressDialog.show(this,"", getString(R.string.wait),false,false);
                // Signing is asynchronous, so the API call can only be made inside
                // onRequestPrepared, once the timestamp and signature exist.
                RequestSigner requestSigner = new RequestSigner("user");
                requestSigner.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timeStamp, String signature) {
                        RestAdapter restAdapter = new ApiClient().restAdapter;
                        UserAPI userAPI = restAdapter.create(UserAPI.class);
                        // Every entry, including the confirmation, is sent as an MD5 hash, so
                        // plain text never goes in the request; a matching check between new and
                        // confirm is not done on this path.
                        userAPI.changePassword(timeStamp, signature, UserProfile.user_key,  AppUtils.md5(currentPassword.getText().toString()),
                                AppUtils.md5(newPassword.getText().toString()), AppUtils.md5(confirmPassword.getText().toString()),
                                new ApiCallback<String>() {

                                    @Override
                                    public void success(String s, Response response) {
                                        super.success(s, response);

                                        if(ChangePasswordActivity.this != null) {
                                            try {
                                                // If the body is not valid JSON, the catch below
                                                // ignores it: no toast is shown, but the dialog is
                                                // still dismissed further down.
                                                JSONObject obj = new JSONObject(s);
                                                String message = obj.optString("message","");

                                                // optInt gives 0 when status is missing, so such a
                                                // reply goes to the else branch and shows message,
                                                // which defaults to an empty string.
                                                if(obj.optInt("status") == 200){
                                                    Toast.makeText(ChangePasswordActivity.this,getString(R.string.your_password_has_been_successfully_changed), Toast.LENGTH_LONG).show();

                                                    // The logout needs a new timestamp and signature of
                                                    // its own; the pair from the password request is not
                                                    // reused.
                                                    RequestSigner requestSigner = new RequestSigner("user");
                                                    requestSigner.prepareRequest(new RequestCallback() {
                                                        @Override
                                                        public void onRequestPrepared(String timeStamp, String signature) {
                                                            // The push registration id is sent with the logout
                                                            // call, together with the platform string "android".
                                                            String regId = GcmRegistrationHelper.getRegistrationId(ChangePasswordActivity.this);
                                                            RestAdapter restAdapter = new ApiClient().restAdapter;
                                                            UserAPI userAPI = restAdapter.create(UserAPI.class);
                                                            userAPI.logout(timeStamp, signature, UserProfile.user_key, regId, "android", new ApiCallback<String>() {

                                                                @Override
                                                                public void success(String s, Response response) {
                                                                    super.success(s, response);

                                                                    // The profile is cleared before the walkthrough
                                                                    // starts, so the next screen sees no signed-in user.
                                                                    UserProfile.clear();

                                                                    Intent intent = new Intent(getApplicationContext(), WalktroughActivity.class);
                                                                    // CLEAR_TASK together with NEW_TASK removes every
                                                                    // existing activity, so back cannot lead to settings
                                                                    // after the logout.
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    intent.putExtra("login", true);
                                                                    intent.putExtra("EXIT", true);
                                                                    AppConstants.flagSeven = true;

                                                                    startActivity(intent);
                                                                    finish();

                                                                }

                                                                // If the logout fails, only the base handling runs;
                                                                // the password has already changed, and the user
                                                                // stays on this screen.
                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                    super.failure(error);
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onRequestFailed(Throwable t, String msg) {
                                                        }
                                                    });

                                                }else{
                                                    Toast.makeText(ChangePasswordActivity.this,message, Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        // This sits outside the try and the status check, so the
                                        // dialog closes after a 200, after an error status and
                                        // after a parse failure. In the 200 case it closes before
                                        // the logout reply comes back.
                                        if(progressDialog != null)
                                            progressDialog.dismiss();
                                    }

                                    // This runs for network or HTTP errors on the change-password
                                    // call. The dialog is dismissed first, then a generic
                                    // connection error is shown.
                                    @Override
                                    public void failure(RetrofitError error) {
                                        if(progressDialog != null)
                                            progressDialog.dismiss();

                                        if(ChangePasswordActivity.this != null)
                                            Toast.makeText(ChangePasswordActivity.this,getString(R.string.error_connection), Toast.LENGTH_LONG).show();

                                        super.failure(error);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                }
                        );
                    }

                    // Signing failed, so no request was sent; only the dialog and an error toast
                    // need handling.
                    @Override
                    public void onRequestFailed(Throwable t, String msg) {
                        if(progressDialog != null)
                            progressDialog.dismiss();

                        if(ChangePasswordActivity.this != null)
                            Toast.makeText(ChangePasswordActivity.this,
                                    getString(R.string.error_connection),
                                    Toast.LENGTH_LONG).show();
                    }
                });
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items return false; only unknown items reach the superclass through the default
        // case.
        return false;
    }

    // True when all three password fields have passed validation.
    boolean isFormValid() {
        return currentPasswordValid && newPasswordValid && confirmPasswordValid;
    }
}

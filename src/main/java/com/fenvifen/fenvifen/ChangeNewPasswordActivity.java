/*
 * Lets the user set a new password at the end of the forgot-password flow. onCreate binds the
 * views, turns on the eye toggle and reads "username", "magic" and "magic_time" from the intent.
 * On submit, the password must have at least six characters and the network must be up. Only then
 * is a "user" request signed and UserAPI.change_password called with the MD5 of the password and
 * the two magic values. A 200 status sends the user back to LoginActivity; any other status just
 * hides the loader.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.Response;

public class ChangeNewPasswordActivity extends BaseActivity {

    private Button submitButton;
    MyEditText passwordField;
    /**
     * Read once in onCreate and passed unchanged to the API; each is null if its extra is missing.
     */
    String username, magic, magicTime;
    LoadingDialog loader;

    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    /**
     * Created before onCreate runs, but it only touches passwordField on click, by which time
     * onCreate has assigned it.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            AppUtils.hideKeyboard(getApplicationContext(),passwordField);
            // The length must exceed 5: a 5-character entry gets the invalid-password snackbar, a
            // 6-character entry proceeds.
            if(passwordField.getText().toString().length() > 5) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    // With off false, MyEditText always takes its else branch: it shows the
                    // crossed-eye icon and marks the text visible, without changing the input
                    // type.
                    passwordField.togglePasswordVisibility(false);
                    // Shown before signing starts and dismissed only from the success callback.
                    if (loader != null) {
                        loader.show();
                        loader.setMessage(getString(R.string.wait));
                    }
                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            RestAdapter restAdapter = new ApiClient().restAdapter;
                            // The field text is read when the signature arrives, not when the
                            // button was tapped, and only its MD5 hash is sent.
                            restAdapter.create(UserAPI.class).change_password(timestamp, signature, username, AppUtils.md5(passwordField.getText().toString()), magic, magicTime, new ApiCallback<String>() {
                                @Override
                                public void onFinish() {

                                }


                                @Override
                                public void success(String jsonObject, Response response) {
                                    super.success(jsonObject, response);
                                    try {
                                        JSONObject json_tmp = new JSONObject(jsonObject);
                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity
                                        // forward, clearing activities above it, and finish() also
                                        // removes this screen.
                                        if(json_tmp.optInt("status") == 200){
                                            if (loader != null) {
                                                loader.dismiss();
                                            }
                                            Intent intent = new Intent(ChangeNewPasswordActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            if (loader != null) {
                                                loader.dismiss();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }

                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable cause, String message) {

                        }
                    });
                } else {
                    // Offline: nothing is sent and only a snackbar is shown.
                    Snackbar.make(view, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }else{
                Snackbar.make(view, getString(R.string.password_is_not_valid_), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.forgot_password_));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton = (Button) findViewById(R.id.btnChangePassword);
        passwordField = (MyEditText) findViewById(R.id.txtNewPassword);
        // enablePasswordToggle sets plain-text input, so the new password starts out readable.
        passwordField.enablePasswordToggle();
        submitButton.setOnClickListener(submitListener);

        username = getIntent().getStringExtra("username");
        magic = getIntent().getStringExtra("magic");
        magicTime = getIntent().getStringExtra("magic_time");

        loader = new LoadingDialog(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After the superclass has handled the menu, the inherited notificationItem is hidden on
        // this screen.
        super.onCreateOptionsMenu(menu);
        notificationItem.setVisible(false);
        return true;
    }
}

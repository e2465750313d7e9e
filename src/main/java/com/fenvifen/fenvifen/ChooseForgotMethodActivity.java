/*
 * Offers two ways to reset a password: by email (rb1) or by a verification code sent to the phone
 * (rb2). The radio labels include the "email" and "no_hp" extras. The group listener keeps the
 * current choice in selectedMethodId, and the agree button reads it to send method "1" or "2".
 * Each branch signs a "user" request with RequestSigner, then calls UserAPI.forgotPasswordUser
 * with the username and method. The response status decides the outcome: 200 shows the server
 * message in an information dialog, 448 shows it in the loader and fades out, and anything else
 * sets a failure icon. The loader is dismissed after every parsed response.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class ChooseForgotMethodActivity extends BaseActivity {

    private RadioGroup methodGroup;
    private RadioButton emailOption;
    private RadioButton phoneOption;
    private Button agreeButton;
    /**
     * Missing extras become empty strings, so the labels show "()" or a bare trailing space
     * instead of "null".
     */
    private String email, phone;
    /**
     * Starts at 0 before any radio is checked, and 0 is not R.id.rb1, so tapping agree with
     * nothing selected takes the phone branch (method 2).
     */
    int selectedMethodId;
    LoadingDialog loader;
    /**
     * Sent as-is to the API; null if the extra is absent.
     */
    String username;

    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_method);
        email = getIntent().getStringExtra("email");
        email = email == null ? "" : email;
        phone = getIntent().getStringExtra("no_hp");
        phone = phone == null ? "" : phone;
        username = getIntent().getStringExtra("username");

        loader = new LoadingDialog(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.reset_password));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emailOption = (RadioButton)findViewById(R.id.rb1);
        phoneOption = (RadioButton)findViewById(R.id.rb2);

        // The email label spans two lines, with the address in parentheses on the second.
        emailOption.setText(getString(R.string.rechange_password_via) + "\n(" + email +")");
        phoneOption.setText(getString(R.string.send_verification_code) + " " + phone);

        methodGroup = (RadioGroup) findViewById(R.id.radioGroupMethod);
        methodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the group's checked id, which equals checkedId here and is -1 if the group
                // is cleared.
                selectedMethodId = radioGroup.getCheckedRadioButtonId();
                new StringBuilder("ID ").append(selectedMethodId);
                AppUtils.noop();
            }
        });

        AppUtils.noop();
        agreeButton = (Button)findViewById(R.id.btnAgree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rb1 maps to method 1; every other id, including 0 and -1, falls to method
                // 2.
                if(selectedMethodId == R.id.rb1){
                    // Declared final so the anonymous callback can capture it; it is sent as the
                    // string "1".
                    final int methodId = 1;
                    if (loader != null) {
                        loader.show();
                        loader.setMessage(getString(R.string.wait));
                    }
                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            RestAdapter restAdapter = new ApiClient().restAdapter;
                            restAdapter.create(UserAPI.class).forgotPasswordUser(timestamp, signature, username, String.valueOf(methodId), new ApiCallback<String>() {
                                @Override
                                public void onFinish() {

                                }


                                @Override
                                public void success(String jsonObject, Response response) {
                                    super.success(jsonObject, response);
                                    try {
                                        JSONObject json_tmp = new JSONObject(jsonObject);
                                        // The status is read with optInt, so a missing or
                                        // non-numeric status counts as 0 and reaches the failure
                                        // branch.
                                        if(json_tmp.optInt("status") == 200){
                                            // The loader text is set to "ok" just before the
                                            // dialog opens; the loader is still dismissed further
                                            // below.
                                            loader.updateMessage("ok");
                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChooseForgotMethodActivity.this);
                                            dialogBuilder.setTitle(getString(R.string.information));
                                            dialogBuilder.setMessage(json_tmp.optString("message"));
                                            dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Checks the current selection, not methodId. With
                                                    // email chosen, OK closes the dialog and the
                                                    // activity; otherwise only the dialog closes.
                                                    if (selectedMethodId == R.id.rb1) {
                                                        finish();
                                                    }
                                                    dialog.cancel();
                                                }
                                            });
                                            dialogBuilder.show();
                                        } else if (json_tmp.optInt("status") == 448) {
                                            loader.setMessage(json_tmp.optString("message"));
                                            loader.fadeOut(ChooseForgotMethodActivity.this);
                                        } else {
                                            if (loader !=null) { loader.setIcon(R.drawable.gagal_dialog); }
                                        }
                                        // Runs after all three status branches, so the loader
                                        // never stays open once the JSON has parsed.
                                        if (loader != null) { loader.dismiss(); }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }

                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable cause, String message) {
                            if (loader != null) {
                                loader.setIcon(R.drawable.gagal_dialog);
                                loader.dismiss();
                            }
                        }
                    });
                }else{
                    // Phone branch: it mirrors the email branch but sends "2".
                    final int methodId = 2;
                    if (loader != null) {
                        loader.show();
                        loader.setMessage(getString(R.string.wait));
                    }
                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            RestAdapter restAdapter = new ApiClient().restAdapter;
                            restAdapter.create(UserAPI.class).forgotPasswordUser(timestamp, signature, username, String.valueOf(methodId), new ApiCallback<String>() {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void success(String jsonObject, Response response) {
                                    super.success(jsonObject, response);
                                    try {
                                        JSONObject json_tmp = new JSONObject(jsonObject);
                                        if(json_tmp.optInt("status") == 200){
                                            loader.updateMessage("ok");
                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChooseForgotMethodActivity.this);
                                            dialogBuilder.setTitle(getString(R.string.information));
                                            dialogBuilder.setMessage(json_tmp.optString("message"));
                                            dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // In this branch the selection is normally not rb1,
                                                    // so OK closes only the dialog and the user stays
                                                    // here, unless the selection was changed to rb1
                                                    // while the request was running.
                                                    if (selectedMethodId == R.id.rb1) {
                                                        finish();
                                                    }
                                                    dialog.cancel();
                                                }
                                            });
                                            dialogBuilder.show();
                                        } else if (json_tmp.optInt("status") == 448) {
                                            loader.setMessage(json_tmp.optString("message"));
                                            loader.fadeOut(ChooseForgotMethodActivity.this);
                                        } else {
                                            if (loader !=null) { loader.setIcon(R.drawable.gagal_dialog); }
                                        }
                                        if (loader != null) { loader.dismiss(); }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }

                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable cause, String message) {
                            if (loader != null) {
                                loader.setIcon(R.drawable.gagal_dialog);
                                loader.dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}

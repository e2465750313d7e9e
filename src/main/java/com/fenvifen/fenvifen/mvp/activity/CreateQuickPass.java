/*
 * Lets a community admin view a quick-pass code and set its password and hint, then share it as
 * plain text. onCreate parses the community JSON passed in the intent into detailJson, fills the
 * code boxes and inputs from its "quickpass" object, and picks which controls show from the
 * private flag and "visibility_policy". Saving either posts the typed values on the default
 * EventBus or, when the "is_notifikasi" extra is true, signs and sends a group update itself. Both
 * save paths write the new password and hint back into detailJson, which the share and back
 * handlers compare against the inputs.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPass;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class CreateQuickPass extends BaseActivity implements View.OnClickListener {

    /**
     * The five code boxes all show the same quick-pass id, each starting one character later than
     * the one before.
     */
    private EditText quickPassCode1, quickPassCode2, quickPassCode3, quickPassCode4, quickPassCode5;
    EditText passwordInput, hintInput;
    private LinearLayout shareLayout;
    private Toolbar toolbar;
    private TextView passwordLabel, hintLabel;
    private Button saveButton;
    FrameLayout frameLayout;
    /**
     * Parsed from the "json" intent extra and kept as the saved state; stays null if parsing
     * fails, and the share, back and visibility checks each handle that case.
     */
    JSONObject detailJson;
    String communityId, communityName;
    /**
     * Set from "is_radio_button_private"; when true the save button is always shown and sharing
     * needs a saved, non-empty password.
     */
    boolean isPrivate = false;
    private String jsonData;
    ProgressDialog progressDialog;
    /**
     * Stays empty when parsing fails, so a share message would carry an empty code.
     */
    String quickPassId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_quick_pass);
        // Not cancelable, so the user can't dismiss it while a save is in flight; it is closed
        // only by onSuccess or the notification save callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.wait));


        // Registered here and unregistered in onDestroy, so onSuccess can receive QuickPass events
        // for as long as the activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        communityId = getIntent().getStringExtra("community_id");

        isPrivate = getIntent().getBooleanExtra("is_radio_button_private", false);
        communityName = getIntent().getStringExtra("community_name");
        jsonData = getIntent().getStringExtra("json");
        passwordLabel = (TextView) findViewById(R.id.set_text_pass);
        hintLabel = (TextView) findViewById(R.id.set_text_petunjuk);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        frameLayout = (FrameLayout) findViewById(R.id.frame_create_quick_pass);

        quickPassCode1 = (EditText) findViewById(R.id.ed_text_1_create_quick_pass);
        quickPassCode2 = (EditText) findViewById(R.id.ed_text_2_create_quick_pass);
        quickPassCode3 = (EditText) findViewById(R.id.ed_text_3_create_quick_pass);
        quickPassCode4 = (EditText) findViewById(R.id.ed_text_4_create_quick_pass);
        quickPassCode5 = (EditText) findViewById(R.id.ed_text_5_create_quick_pass);
        passwordInput = (EditText) findViewById(R.id.ed_text_set_password);
        hintInput = (EditText) findViewById(R.id.ed_text_set_petunjuk);
        shareLayout = (LinearLayout) findViewById(R.id.button_share_quick_pass);
        saveButton = (Button) findViewById(R.id.button_save_quick_pass);
        saveButton.setOnClickListener(this);
        // Title is the community name with a "+" prefix, matching the form used in the share link.
        toolbar.setTitle("+" + communityName);
        toolbar.setSubtitle(getString(R.string.quick_pass));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            detailJson = new JSONObject(jsonData);
            // If the stored password or hint reads as the text "null", both are reset to empty so
            // later equality and isEmpty checks treat them as not set.
            if ((detailJson.optJSONObject("quickpass").optString("password") == null || detailJson.optJSONObject("quickpass").optString("hint") == null) || (detailJson.optJSONObject("quickpass").optString("password").equals("null") || detailJson.optJSONObject("quickpass").optString("hint").equals("null"))) {
                detailJson.optJSONObject("quickpass").put("password", "");
                detailJson.optJSONObject("quickpass").put("hint", "");
            }

            quickPassId = detailJson.optJSONObject("quickpass").optString("id");
            quickPassCode1.setText(quickPassId);

            // For an id "ABCDE" the boxes show "ABCDE", "BCDE", "CDE", "DE" and "E"; an id shorter
            // than four characters makes substring throw, and the catch below swallows it, so the
            // password and hint inputs stay unfilled.
            quickPassCode2.setText(quickPassId.substring(1));
            quickPassCode3.setText(quickPassId.substring(2));
            quickPassCode4.setText(quickPassId.substring(3));
            quickPassCode5.setText(quickPassId.substring(4));
            String password = detailJson.optJSONObject("quickpass").optString("password");

            String hint = detailJson.optJSONObject("quickpass").optString("hint");
            passwordInput.setText(password == null ? "" : password);
            hintInput.setText(hint == null ? "" : hint);

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing is blocked until what is typed matches what was saved. For example, a
                // saved password "abc" with "abd" typed shows the save-first message, and so does
                // a private community whose saved password is still empty.
                if ((isPrivate && detailJson != null && detailJson.optJSONObject("quickpass").optString("password").isEmpty()) || (detailJson == null || !detailJson.optJSONObject("quickpass").optString("password").equals(passwordInput.getText().toString()))) {

                    Snackbar.make(frameLayout, getString(R.string.simpan_terlebih_dahulu_quickpass), Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // With a saved password the message includes password, hint and link; otherwise
                // only the name, code and link.
                String shareContentCommunity = (
                        detailJson.optJSONObject("quickpass").optString("password") != null &&
                                !detailJson.optJSONObject("quickpass").optString("password").isEmpty())
                        ? getString(R.string.format_share_quick_pass_with_kata_sandi, communityName, quickPassId, detailJson.optJSONObject("quickpass").optString("password"), detailJson.optJSONObject("quickpass").optString("hint"), "https://community.example/+" + communityName) :
                        getString(R.string.format_share_quick_pass_with_no_kata_sandi, communityName, quickPassId, "https://community.example/+" + communityName);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, shareContentCommunity);
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
            }
        });


        // Public communities with policy 0 get the save button; policy 1 hides password and hint
        // entirely, leaving only sharing. Any other policy value, or a null detailJson, changes
        // nothing here.
        if (!isPrivate) {
            if (null != detailJson && detailJson.optJSONObject("policy").optInt("visibility_policy") == 0) {
                showSaveButton();
                shareLayout.setBackground(ContextCompat.getDrawable(CreateQuickPass.this, R.drawable.background_button_border_green));
            } else if (null != detailJson && detailJson.optJSONObject("policy").optInt("visibility_policy") == 1) {
                hintInput.setVisibility(View.GONE);
                passwordInput.setVisibility(View.GONE);
                passwordLabel.setVisibility(View.GONE);
                hintLabel.setVisibility(View.GONE);
                shareLayout.setBackground(ContextCompat.getDrawable(CreateQuickPass.this, R.drawable.background_button_border_green));
            }
        } else {
            showSaveButton();
        }
    }

    private void showSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Input is trimmed before comparing with the saved values, so trailing spaces alone don't
        // trigger the confirm dialog. Any other difference in password or hint asks before
        // leaving; with no detailJson it exits directly.
        if (detailJson != null && ((!passwordInput.getText().toString().trim().equals(detailJson.optJSONObject("quickpass").optString("password"))) || !hintInput.getText().toString().trim().equals(detailJson.optJSONObject("quickpass").optString("hint")))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.exit_confirm));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean state) {
        //Nothing
    }

    /**
     * Runs for QuickPass events posted on the default EventBus.
     */
    @Subscribe
    public void onSuccess(QuickPass quickPass) {
        new StringBuilder("=> ").append(quickPass.status);
        AppUtils.noopAlt();
        // On status 200 the policy is set to 1 and the typed values become the saved ones, which
        // lets the share check pass and stops the back check from prompting. The progress dialog
        // is dismissed whatever the status.
        if (quickPass.status == 200) {
            shareLayout.setBackground(ContextCompat.getDrawable(CreateQuickPass.this, R.drawable.background_button_border_green));
            Snackbar.make(frameLayout, getString(R.string.quick_pass_saved), Snackbar.LENGTH_SHORT).show();
            try {
                detailJson.optJSONObject("policy").put("visibility_policy", 1);
                detailJson.optJSONObject("quickpass").put("password", passwordInput.getText().toString());
                detailJson.optJSONObject("quickpass").put("hint", hintInput.getText().toString());

            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from holding or calling into a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_save_quick_pass) {
            // An empty password is refused with a message; the hint may be empty.
            if (!passwordInput.getText().toString().isEmpty()) {
                AppUtils.hideKeyboard(CreateQuickPass.this);
                progressDialog.show();
                PojoKomunitasDetail pojoKomunitasDetail = new PojoKomunitasDetail();
                PojoKomunitasDetail.QuickPass quickPass = pojoKomunitasDetail.quickpass;

                quickPass.password = passwordInput.getText().toString();
                quickPass.hint = hintInput.getText().toString();
                if (!getIntent().getBooleanExtra("is_notifikasi", false)) {
                    // Only posts the values on the EventBus; the dialog shown above stays up until
                    // a QuickPass event reaches onSuccess.
                    org.greenrobot.eventbus.EventBus.getDefault().post(quickPass);
                } else {
                    // RequestSigner first produces the date and token, and only then is the update
                    // sent, so updateGroup must run inside onRequestPrepared.
                    new RequestSigner("group").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String date, String token) {
                            Map<String, String> body = new HashMap<>();
                            // The server field names differ from the local JSON keys: "quickpass"
                            // carries the password and "quickpass_hint" the hint.
                            body.put("quickpass", passwordInput.getText().toString());
                            body.put("quickpass_hint", hintInput.getText().toString());
                            ApiClient apiClient = new ApiClient();
                            GroupAPI groupAPI = apiClient.restAdapter.create(GroupAPI.class);
                            groupAPI.updateGroup(date, token, UserProfile.user_key, communityId, body, null, new ApiCallback<String>() {
                                @Override
                                public void success(String s, Response response) {
                                    try {
                                        JSONObject responseObject = new JSONObject(s);
                                        // The dialog is hidden only after the response parses as
                                        // JSON; a parse error goes to the catch, which only prints
                                        // the stack trace.
                                        progressDialog.hide();
                                        // The response body's own "status" field decides success,
                                        // not the HTTP response; only 200 updates detailJson.
                                        if (responseObject.optInt("status") == 200) {
                                            Snackbar.make(frameLayout, getString(R.string.quick_pass_saved), Snackbar.LENGTH_SHORT).show();
                                            detailJson.optJSONObject("quickpass").put("password", passwordInput.getText().toString());
                                            detailJson.optJSONObject("quickpass").put("hint", hintInput.getText().toString());


                                        } else {
                                            Snackbar.make(frameLayout, "Gagal menyimpan quick pass", Snackbar.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception ex) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable error, String date) {
                            // A signing failure shows a connection error and hides the dialog,
                            // leaving detailJson unchanged so the inputs still count as unsaved.
                            Snackbar.make(frameLayout, getString(R.string.connection_failed), Snackbar.LENGTH_SHORT).show();
                            progressDialog.hide();
                        }
                    });

                }
            } else {
                Snackbar.make(frameLayout, getString(R.string.can_t_empty), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_quickpass, menu);
        // The help item is forced visible with a white icon in the toolbar.
        menu.findItem(R.id.action_bantuan).setVisible(true);
        menu.findItem(R.id.action_bantuan).setIcon(R.drawable.v5_help_white);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_bantuan) {
            // Help opens DetailSenggolanActivity with a fixed "id_senggolan" extra; the super call
            // still runs so the system can also handle other items, such as home.
            Intent intent = new Intent(CreateQuickPass.this, DetailSenggolanActivity.class);
            intent.putExtra("id_senggolan", 1324781);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}

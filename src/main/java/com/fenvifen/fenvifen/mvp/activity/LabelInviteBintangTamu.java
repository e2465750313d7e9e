/*
 * Lets the user set the label for inviting one user, passed in as a JSON string in the "data"
 * extra, either by sending a new invitation or by editing an existing label, depending on the
 * "is_edit" extra. onCreate fills the form from that JSON and adds a TextWatcher to the input.
 * onCreateOptionsMenu builds the save text view in the toolbar, and setupSaveButton gives it the
 * click handler that signs and sends the request. The watcher uses saveView, so the options menu
 * has to be built before the user types. On success the updated JSON is posted on the default
 * EventBus and the screen closes after a short delay.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.pojo.PojoLabelBintangTamu;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class LabelInviteBintangTamu extends BaseActivity {

    /**
     * saveView is not taken from the content layout: it is inflated in onCreateOptionsMenu and
     * stays null until the options menu is built.
     */
    AppCompatEditText labelInput;
    TextView saveView;

    /**
     * The invitee's record from the "data" extra supplies username, user_label and user_id, and
     * its user_label is overwritten before the record is posted back on success.
     */
    JSONObject userJson;
    /**
     * Both values are refilled on every save click and then read by the request callbacks.
     */
    String inviteeId = "", label = "";

    /**
     * Set from the "is_edit" extra, with false as the default; it picks the toolbar title and
     * whether save calls editLabelBintangTamu or inviteBintangTamu.
     */
    boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the screen with no transition; the confirmed exit in
        // onBackPressed does the same.
        overridePendingTransition(0, 0);
        setContentView(R.layout.form_label_invite_bintang_tamu);

        try {
            // A missing or empty "data" extra shows a toast and finishes the activity at once; the
            // return stops the rest of setup from running on a finishing activity.
            if (getIntent().getStringExtra("data") != null && !getIntent().getStringExtra("data").isEmpty()) {
                userJson = new JSONObject(getIntent().getStringExtra("data"));
                new StringBuilder("=> ").append(userJson);
                AppUtils.noopAlt();
            } else {
                Toast.makeText(this, "data not found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        isEdit = getIntent().getBooleanExtra("is_edit", false);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        if (isEdit)
            toolbar.setTitle(getString(R.string.edit)+" "+getString(R.string.bintang_tamu));
        else
            toolbar.setTitle(getString(R.string.invite)+" "+getString(R.string.bintang_tamu));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it asks for confirmation just like the back
        // key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        TextView desc = findViewById(R.id.text_label_invite_bintang_tamu);
        TextInputLayout inputLayout = findViewById(R.id.text_input_layout_invite_bt);
        // The username gets a leading "@": a username of "abc" appears as "@abc" in both the
        // description and the input hint.
        desc.setText(getString(R.string.desc_label_bintang_tamu, "@"+ userJson.optString("username")));
        inputLayout.setHint(getString(R.string.hint_label_bintang_tamu, "@"+ userJson.optString("username")));
        labelInput = findViewById(R.id.ed_label_invite_bintang_tamu);
        // Prefills the current label, or an empty string if user_label is absent; the watcher is
        // added after this call, so the prefill does not trigger it.
        labelInput.setText(userJson.optString("user_label"));

        labelInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is blank after trimming counts as empty, so the save text is greyed
                // and made unclickable. Any other text makes it white and clickable again and
                // re-attaches the click handler.
                if (editable.toString().trim().isEmpty()) {
                    saveView.setClickable(false);
                    saveView.setTextColor(ContextCompat.getColor(LabelInviteBintangTamu.this, R.color.trans_black_50percent));
                } else {
                    saveView.setClickable(true);
                    saveView.setTextColor(ContextCompat.getColor(LabelInviteBintangTamu.this, R.color.white));

                    setupSaveButton();
                }
            }
        });
    }

    /**
     * Connectivity changes cause no action on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean loading) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        MenuItem item = menu.findItem(R.id.menu_save);
        // The save action is a custom view set as the menu item's action view, so taps reach
        // saveView's own listener.
        View view = View.inflate(this, R.layout.text_view_save, null);
        saveView = view.findViewById(R.id.text_view_save);
        setupSaveButton();
        item.setActionView(view);

        return true;
    }

    /**
     * Calling this again just replaces the listener. On a click it skips blank input and stores
     * the label as typed, untrimmed, so "  VIP " is sent with its spaces. It stores the user id as
     * text, and a missing user_id becomes "0". It then makes a progress dialog and signs the
     * request before calling the edit or invite endpoint.
     */
    final void setupSaveButton() {
        saveView.setOnClickListener(view -> {
            if (labelInput.getText().toString().trim().isEmpty()) return;

            label = labelInput.getText().toString();
            inviteeId = ""+userJson.optInt("user_id");

            ProgressDialog pDialog = AppUtils.createProgressDialog(this);

            if (isEdit) {
                // The endpoint call only starts once onRequestPrepared delivers the signed and
                // secret headers.
                RequestSigner requestSigner = new RequestSigner("panggung");
                requestSigner.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String secretHeaders, String signedHeaders) {
                        // The network call runs on the io scheduler and its results come back on
                        // the main thread, so the observer can touch views and show toasts.
                        RetrofitFactory.createCustomService(EndpointRequest.class)
                                .editLabelBintangTamu(
                                        UserProfile.user_key,
                                        signedHeaders,
                                        secretHeaders,
                                        inviteeId,
                                        label
                                )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        try {
                                            JSONObject json = new JSONObject(s);
                                            // Any status other than 200 is a failure: a body of
                                            // {"status":400,"message":"..."} shows that message,
                                            // closes the dialog and leaves the form open to try
                                            // again.
                                            if (json.optInt("status") != 200) {
                                                pDialog.dismiss();
                                                Toast.makeText(LabelInviteBintangTamu.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                                                return;
                                            }


                                            String toastText = getString(R.string.success) + " " + getString(R.string.edit_label_bintang_tamu);
                                            Toast.makeText(LabelInviteBintangTamu.this, toastText, Toast.LENGTH_SHORT).show();

                                            // Writing the new label into userJson makes the posted
                                            // event carry the whole updated record as a string,
                                            // tagged "label".
                                            userJson.put("user_label", labelInput.getText().toString());

                                            EventBus.getDefault().post(new PojoLabelBintangTamu(userJson.toString(), "label"));
                                            // The dialog stays up for 500 ms after the success
                                            // toast, then the activity finishes.
                                            AppUtils.postDelayedRun(500, new Runnable() {
                                                @Override
                                                public void run() {
                                                    pDialog.dismiss();
                                                    finish();
                                                }
                                            });
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        new StringBuilder("=> ").append(e.getMessage());
                                        AppUtils.noopAlt();
                                        // A transport or stream error closes the dialog and shows
                                        // a generic connection-failed toast instead of a server
                                        // message.
                                        pDialog.dismiss();
                                        Toast.makeText(LabelInviteBintangTamu.this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String errMessage) {
                        // If signing fails, the dialog is only closed; the user sees no message.
                        pDialog.dismiss();
                    }
                });
                // This return stops the edit path from falling through to the invite request
                // below.
                return;
            }

            // The invite path follows the same steps as the edit path, but calls inviteBintangTamu
            // and shows the invited message on success.
            RequestSigner requestSigner = new RequestSigner("panggung");
            requestSigner.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String secretHeaders, String signedHeaders) {
                    RetrofitFactory.createCustomService(EndpointRequest.class)
                            .inviteBintangTamu(
                                    UserProfile.user_key,
                                    signedHeaders,
                                    secretHeaders,
                                    inviteeId,
                                    label
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(String s) {
                                    try {
                                        JSONObject json = new JSONObject(s);
                                        if (json.optInt("status") != 200) {
                                            pDialog.dismiss();
                                            Toast.makeText(LabelInviteBintangTamu.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        Toast.makeText(LabelInviteBintangTamu.this, getString(R.string.invited_bintang_tamu), Toast.LENGTH_SHORT).show();

                                        userJson.put("user_label", labelInput.getText().toString());

                                        EventBus.getDefault().post(new PojoLabelBintangTamu(userJson.toString(), "label"));
                                        AppUtils.postDelayedRun(500, new Runnable() {
                                            @Override
                                            public void run() {
                                                pDialog.dismiss();
                                                finish();
                                            }
                                        });
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    new StringBuilder("=> ").append(e.getMessage());
                                    AppUtils.noopAlt();
                                    pDialog.dismiss();
                                    Toast.makeText(LabelInviteBintangTamu.this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable throwable, String errMessage) {
                    pDialog.dismiss();
                }
            });

        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only confirming the dialog hides the keyboard and
        // finishes with no exit animation.
        AppUtils.showConfirmDialog(this, "", getString(R.string.exit_confirm),
                () -> {
                    AppUtils.hideKeyboard(LabelInviteBintangTamu.this);
                    finish();
                    overridePendingTransition(0, 0);
                }, 0
        );
    }
}

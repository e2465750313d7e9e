/*
 * Lets the user enter a five-character code spread over five one-character fields, looks that code
 * up on the server, shows the matching group and, when needed, a password field, then sends a join
 * request and routes the outcome. onCreate wires the views and the shared pinWatcher. Each edit
 * rebuilds quickPassCode, and once the code has five characters checkQuickPass fills groupId,
 * groupName and passwordRequired. The join button's click handler reads those fields and calls
 * requestJoin. requestJoin then hands the server status to handleJoinResponse, which returns it as
 * an activity result, or to finishWithStatus, openDetailSenggolan or openRoomPassword. Intent
 * extras such as after_reqister, fromGroupProfile and fromJoinGroupDetailSenggolan pick the layout
 * and decide where results go.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPass;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPassJoin;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuickPassActivity extends BaseActivity {
    private Toolbar toolbar;
    TextView communityLabel, groupNameView, passwordDescription;
    RelativeLayout passwordLayout, joinButton;
    EditText passwordField, pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinDigit5;
    ProgressBar progressBar;
    /**
     * A groupId of 0 means no group has been resolved yet. The join click handler refuses to act
     * until checkQuickPass stores a non-zero id here.
     */
    int groupId;
    /**
     * quickPassCode holds the assembled code only while it has exactly five characters and is
     * empty otherwise. groupName is set by checkQuickPass and later forwarded by finishWithStatus.
     */
    String quickPassCode, groupName;
    /**
     * passwordRequired comes from the server lookup. The other three flags are read from intent
     * extras in onCreate and steer back handling, the menu and where join results go.
     */
    boolean passwordRequired, afterRegister, fromGroupProfile, fromJoinGroupDetail;
    ScrollView scrollView;

    private ImageView helpImage;

    /**
     * Left empty, so connectivity changes reported by BaseActivity do not alter this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean isLoading) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setState(StateConstants.SECOND);

        // These are reset before the layout is inflated, so the join handler treats the screen as
        // having no resolved group until a lookup succeeds.
        groupId = 0;
        quickPassCode = "";
        passwordRequired = false;
        fromGroupProfile = false;
        setContentView(R.layout.activity_quick_pass);

        // The extra is read under the exact key after_reqister. A caller that uses any other key
        // leaves afterRegister false and gets the normal toolbar layout.
        afterRegister = getIntent().getBooleanExtra("after_reqister", false);
        fromJoinGroupDetail = getIntent().getBooleanExtra("fromJoinGroupDetailSenggolan", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        scrollView = (ScrollView)findViewById(R.id.scrole);
        helpImage = (ImageView)findViewById(R.id.imageview_bantuan);

        // In the after-register flow the toolbar, logo and description are hidden, the footer
        // reads next, the input area takes focus, and help opens from a header image. Otherwise
        // the toolbar becomes the action bar with a close icon and the header layout is hidden.
        if (afterRegister) {
            //sesuaikan posisi logo di body
            toolbar.setVisibility(View.GONE);
            ImageView logo_quickpass = (ImageView)findViewById(R.id.logo_quick_pass);
            logo_quickpass.setVisibility(View.GONE);

            //ubah teks button bagian footer
            TextView btn_text = (TextView)findViewById(R.id.label_next);
            btn_text.setText(getString(R.string.next).toUpperCase());

            //ubah deskripsi
            TextView des_quick_pass = (TextView)findViewById(R.id.des_quick_pass);
            des_quick_pass.setVisibility(View.GONE);

            //enable input quickpass
            RelativeLayout rel_input_qp = (RelativeLayout)findViewById(R.id.rel_input_qp);
            rel_input_qp.setFocusableInTouchMode(true);
            rel_input_qp.setFocusable(true);
            rel_input_qp.requestFocus();

            //update user lang
            final String language = AppUtils.getAppLanguage();
            // The profile update is sent only when the app language is en, and in that case
            // user_lang is mapped to en_us.
            if(language.equalsIgnoreCase("en")) {
                RequestSigner rs = new RequestSigner("profile");
                // RequestSigner prepares a signature and key asynchronously. The profile call is
                // made only inside onRequestPrepared, and a failed preparation is silently
                // ignored.
                rs.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String signature, String key) {

                        HashMap<String, String> additional = new HashMap<>();
                        String language_profile = "";
                        if (!language.isEmpty() || !language.equals("")) {
                            if(language.equalsIgnoreCase("en"))
                                language_profile = "en_us";
                            else if(language.equalsIgnoreCase("id")) {
                                language_profile = "id_id";
                            }
                            additional.put("user_lang", language_profile);
                        }

                        ApiClient client = new ApiClient();
                        ProfileAPI api = client.restAdapter.create(ProfileAPI.class);
                        // The update's outcome is not used by this screen. Both success and
                        // failure just defer to ApiCallback, and onFinish does nothing.
                        api.updateProfile(signature, key, UserProfile.user_key, additional, null, new ApiCallback<String>() {
                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(String s, Response response) {
                                super.success(s, response);

                            }

                            @Override
                            public void onFinish() {
                            }
                        });

                    }

                    @Override
                    public void onRequestFailed(Throwable error, String message) {

                    }

                });

            }

            //menampilkan icon bantuan di header
            helpImage.setVisibility(View.VISIBLE);
            helpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHelp();
                }
            });

            // Stores true under AppConstants.createSenggolanGuideKey in the app preferences each
            // time this flow opens.
            AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, true);
        } else {
            //ganti icon close (di kiri atas)
            toolbar.setNavigationIcon(R.drawable.close_default);
            //ganti warna header
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);

            // getSupportActionBar is non-null here because setSupportActionBar was called just
            // above with the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //hilangkan header layout
            RelativeLayout rel_header = (RelativeLayout)findViewById(R.id.rel_header);
            rel_header.setVisibility(View.GONE);

            //hilangkan icon bantuan di header
            helpImage.setVisibility(View.GONE);
        }

        //ganti teks button bagian footer
        TextView btn_text = (TextView)findViewById(R.id.label_join);
        btn_text.setText(getString(R.string.join).toUpperCase());

        communityLabel = (TextView) findViewById(R.id.community_label);
        groupNameView = (TextView) findViewById(R.id.nama_group);
        passwordLayout = (RelativeLayout) findViewById(R.id.rel_qp_password);
        passwordField = (EditText) findViewById(R.id.editText_kata_sandi);
        passwordDescription = (TextView) findViewById(R.id.des_kata_sandi);
        joinButton = (RelativeLayout) findViewById(R.id.button_gabung);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.p_atas), android.graphics.PorterDuff.Mode.MULTIPLY);
        pinDigit1 = (EditText) findViewById(R.id.editText_qp1);
        pinDigit2 = (EditText) findViewById(R.id.editText_qp2);
        pinDigit3 = (EditText) findViewById(R.id.editText_qp3);
        pinDigit4 = (EditText) findViewById(R.id.editText_qp4);
        pinDigit5 = (EditText) findViewById(R.id.editText_qp5);

        // The first two fields get an uppercase filter and a one-character length limit.
        pinDigit1.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(1)});
        pinDigit2.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(1)});
        // All five fields share one watcher, so an edit in any of them re-reads the whole code
        // from every field.
        pinDigit1.addTextChangedListener(pinWatcher);
        pinDigit2.addTextChangedListener(pinWatcher);
        pinDigit3.addTextChangedListener(pinWatcher);
        pinDigit4.addTextChangedListener(pinWatcher);
        pinDigit5.addTextChangedListener(pinWatcher);

        // Nothing happens until a group has been resolved and a five-character code is held. When
        // a password is required, an empty field shows a snackbar instead of a request. Otherwise
        // the entered password, or an empty string, is sent in mode 0.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupId != 0 && !quickPassCode.isEmpty()) {
                    if (passwordRequired) {
                        if (!passwordField.getText().toString().isEmpty()) {
                            requestJoin(passwordField.getText().toString(), 0);
                        } else {
                            Snackbar.make(joinButton, getString(R.string.can_t_empty), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else {
                        requestJoin("", 0);
                    }
                }
            }
        });

        // The button starts disabled. It is enabled after a successful lookup, and again after
        // join errors that keep the screen open.
        disableJoinButton();

        ((RelativeLayout) findViewById(R.id.button_lanjut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is closed and HomeKomunitas is started with is_first_use set to
                // true, so going back does not return here.
                finish();
                Intent intent = new Intent();
                intent.putExtra("is_first_use", true);
                intent.setClass(QuickPassActivity.this, HomeKomunitas.class);
                startActivity(intent);
            }
        });

        // A preset code from the quickpass_id extra is spread one character per field, and the
        // fields are then locked. The string needs at least five characters or charAt throws
        // StringIndexOutOfBoundsException. For example, AB12C puts A, B, 1, 2 and C in fields one
        // to five. Each setText fires pinWatcher, so filling the fifth field completes the code
        // and starts checkQuickPass.
        String quickpassIdExtra = getIntent().getStringExtra("quickpass_id");
        fromGroupProfile = getIntent().getBooleanExtra("fromGroupProfile",false);

        if (quickpassIdExtra!= null && !quickpassIdExtra.isEmpty()) {
            pinDigit1.setText(quickpassIdExtra.charAt(0) + "");
            pinDigit2.setText(quickpassIdExtra.charAt(1) + "");
            pinDigit3.setText(quickpassIdExtra.charAt(2) + "");
            pinDigit4.setText(quickpassIdExtra.charAt(3) + "");
            pinDigit5.setText(quickpassIdExtra.charAt(4) + "");

            pinDigit1.setEnabled(false);
            pinDigit2.setEnabled(false);
            pinDigit3.setEnabled(false);
            pinDigit4.setEnabled(false);
            pinDigit5.setEnabled(false);
        }

        // Tapping the navigation icon, which is the close icon outside the after-register flow,
        // only finishes the screen.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Opens DetailSenggolanActivity with the fixed value held in id passed as id_senggolan. Both
     * the header image and the menu item call this.
     */
    final void openHelp(){
        Intent intent = new Intent(this, DetailSenggolanActivity.class);

        int id = 1324777;
        intent.putExtra("id_senggolan", id);

        startActivity(intent);
    }

    /**
     * The clickable flag and the background are switched together, so the drawable always matches
     * whether taps reach the click listener.
     */
    final void enableJoinButton(){
        joinButton.setClickable(true);
        joinButton.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_button_qp));
    }

    /**
     * With clickable set to false, taps no longer trigger the click listener set in onCreate.
     */
    final void disableJoinButton() {
        joinButton.setClickable(false);
        joinButton.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_button_qp_klik));
    }

    /**
     * One watcher serves all five fields. Only afterTextChanged does any work: it normalises
     * spaces, rebuilds the code, toggles the group UI, and moves focus forward.
     */
    private TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clears the first field, in field order, whose text is exactly one space. That
            // setText re-enters this watcher, which then runs the rest of the method with the
            // cleared field.
            if (pinDigit1.getText().toString().equals(" "))
                pinDigit1.setText("");
            else if (pinDigit2.getText().toString().equals(" "))
                pinDigit2.setText("");
            else if (pinDigit3.getText().toString().equals(" "))
                pinDigit3.setText("");
            else if (pinDigit4.getText().toString().equals(" "))
                pinDigit4.setText("");
            else if (pinDigit5.getText().toString().equals(" "))
                pinDigit5.setText("");

            // Joins the fields in order, so an empty field shortens the result. For example, A, B,
            // empty, 1, 2 gives AB12, which has four characters and goes down the disable path.
            String code = pinDigit1.getText().toString() + pinDigit2.getText().toString() + pinDigit3.getText().toString() + pinDigit4.getText().toString() + pinDigit5.getText().toString();
            quickPassCode = code;

            //If the code doesn't have 5 characters, disable the join button
            if (code.length() != 5) {
                // Group info, the spinner and the password field are hidden, so the result for an
                // earlier complete code does not stay on screen after a character is removed.
                quickPassCode = "";
                progressBar.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                communityLabel.setVisibility(View.GONE);
                groupNameView.setVisibility(View.GONE);
                disableJoinButton();
            } else
            {
                //if digits are all filled by now
                quickPassCode = code;
                // The spinner is shown here and hidden by checkQuickPass in onError or onComplete.
                // Every edit that leaves five characters sends a fresh lookup.
                progressBar.setVisibility(View.VISIBLE);
                checkQuickPass(quickPassCode);
            }

            // next
            if (s.length() != 0){
                // Focus moves only when the edited text is non-empty. The field that fired is
                // found by comparing the hash code of each field's text with s. The fifth field
                // has no successor, so it keeps focus.
                if (pinDigit1.getText().hashCode() == s.hashCode()){
                    pinDigit2.requestFocus();
                }else if (pinDigit2.getText().hashCode() == s.hashCode()){
                    pinDigit3.requestFocus();
                }else if (pinDigit3.getText().hashCode() == s.hashCode()){
                    pinDigit4.requestFocus();
                }else if (pinDigit4.getText().hashCode() == s.hashCode()){
                    pinDigit5.requestFocus();
                }
            }

        }
    };

    /**
     * Signs a group request, then runs the lookup on an io thread. The result is observed on the
     * main thread, because onNext and the other callbacks change views directly.
     */
    private void checkQuickPass(final String code) {
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String signature, String key) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .checkQuickPass(signature, key, UserProfile.user_key, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QuickPass>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(QuickPass quickPass) {
                                AppUtils.noop();
                                //If status == 204, not found, disable join button
                                //If status == 200, join button enabled, and show or hide the password field
                                //Show which group is to be joined
                                if (quickPass.status == 200) {

                                    // These three values are read later by the join click handler
                                    // and by finishWithStatus.
                                    passwordRequired = quickPass.data.is_password;
                                    groupId = quickPass.data.group_id;
                                    groupName = quickPass.data.group_name;
                                    // The name is shown with a leading plus sign, so a group named
                                    // Tech is shown as +Tech.
                                    showGroupInfo("+" + quickPass.data.group_name);

                                    // The password hint and field appear only when the server
                                    // marks the group as password-protected. Otherwise the field
                                    // stays hidden and an empty password is sent.
                                    if (quickPass.data.is_password) {
                                        showPasswordHint(quickPass.data.quickpass_hint);
                                    }
                                    enableJoinButton();
                                }
                                else if (quickPass.status == 204) {

                                    // For a not-found code the label shows the not-found text and
                                    // joining is disabled. Statuses other than 200 and 204 leave
                                    // the views as they were, apart from the spinner.
                                    showGroupNotFound();
                                    disableJoinButton();
                                    passwordLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // On any lookup error only the spinner is hidden. The join button
                                // and any group info keep their current state.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                // A failure to sign the lookup request is not shown to the user.
                AppUtils.noop();
            }
        });
    }

    /**
     * mode 0 is a normal join with the entered password. mode 1 is sent from the wrong-password
     * dialog and, on a 200, is treated as a freshly sent join request. The fourth argument to
     * doJoinQuickPass is always 0.
     */
    private void requestJoin(final String password, final int mode) {
        // The button is disabled before signing so repeated taps do not send duplicate joins.
        // Paths that keep the screen open call enableJoinButton again.
        disableJoinButton();
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String signature, String key) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .doJoinQuickPass(signature, key, UserProfile.user_key, 0, quickPassCode, password, mode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QuickPassJoin>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(QuickPassJoin quickPassJoin) {
                                AppUtils.noop();

                                //If status == 200, request success
                                //If status == 401, you got kicked or banned
                                //If status == 409, you are already a member or the password is wrong

                                if (fromJoinGroupDetail) {
                                    // When opened with fromJoinGroupDetailSenggolan, every status
                                    // goes to handleJoinResponse, which returns it to the caller
                                    // instead of navigating.
                                    handleJoinResponse(quickPassJoin);
                                } else if (quickPassJoin.status == 200) {
                                    // A non-empty status_id extra takes priority over the
                                    // membership flags. It leads to DetailSenggolanActivity when
                                    // is_from_detail_senggolan is true, and to RoomPassword
                                    // otherwise.
                                    if (getIntent().getStringExtra("status_id") != null && !getIntent().getStringExtra("status_id").isEmpty()) {
                                        if (getIntent().getBooleanExtra("is_from_detail_senggolan", false)) {
                                            openDetailSenggolan();
                                        } else {
                                            openRoomPassword();
                                        }
                                    } else if (quickPassJoin.result != null && quickPassJoin.result.action != null && quickPassJoin.result.action.isMember) {
                                        finishWithStatus("");
                                    } else if (mode == 1) // if user just sent a join request
                                        finishWithStatus("pending");
                                    else if (quickPassJoin.result != null && quickPassJoin.result.action != null && quickPassJoin.result.action.isPending) // if a join request is already pending
                                        finishWithStatus("pending");
                                    else
                                        finishWithStatus("");
                                } else if (quickPassJoin.status == 409) {
                                    // For a 409 the code calls equals on statusLang, so the
                                    // response must carry a non-null statusLang.
                                    if (quickPassJoin.statusLang.equals("is_following")) {
                                        finishWithStatus("has_joined");
                                    } else if (quickPassJoin.statusLang.equals("wrong_quickpass")) {
                                        // The button is re-enabled so the user can retry with
                                        // another password. The dialog's negative button resends
                                        // the same password in mode 1, which on a 200 finishes
                                        // with pending.
                                        enableJoinButton();

                                        // do dialog
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(QuickPassActivity.this);
                                        builder.setMessage(getString(R.string.try_join_again));
                                        builder.setTitle(getString(R.string.wrong_password_));
                                        builder.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton(getString(R.string.send_join_req), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestJoin(passwordField.getText().toString(), 1);

                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        // Any other 409 passes the server message, which
                                        // finishWithStatus stores under the message extra.
                                        finishWithStatus(quickPassJoin.message);
                                    }
                                } else if (quickPassJoin.status == 401) {
                                    // Only the is_banned status on a 401 maps to cekal. Other 401
                                    // results leave the screen open.
                                    if (quickPassJoin.statusLang.equals("is_banned")) {
                                        finishWithStatus("cekal");
                                    }
                                } else if (quickPassJoin.status == 202) {
                                    // A 202 is handled the same way as a pending join request.
                                    finishWithStatus("pending");
                                } else {
                                    // Any other status keeps the screen open and lets the user tap
                                    // join again.
                                    enableJoinButton();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // On a network or parsing error the button is re-enabled so the
                                // same request can be retried.
                                enableJoinButton();
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                AppUtils.noop();
            }
        });
    }

    /**
     * Integer.valueOf parses the status_id extra, so a non-numeric value throws
     * NumberFormatException. Before this screen closes, a live GroupProfileActivity instance, if
     * there is one, is asked to reload its profile.
     */
    private void openDetailSenggolan() {
        Intent intent = new Intent(this, DetailSenggolanActivity.class);
        intent.putExtra("id_senggolan", Integer.valueOf(getIntent().getStringExtra("status_id")));
        startActivity(intent);
        if (GroupProfileActivity.instance != null) {
            GroupProfileActivity.instance.loadProfile(false);
        }
        this.finish();
    }

    private void openRoomPassword() {
        Intent intent = new Intent(this, RoomPassword.class);

        // The room_id, group_name and status_id extras are copied unchanged from this screen's
        // intent.
        intent.putExtra("room_id", getIntent().getStringExtra("room_id"));
        intent.putExtra("group_name", getIntent().getStringExtra("group_name"));
        intent.putExtra("status_id", getIntent().getStringExtra("status_id"));
        startActivity(intent);
        if (GroupProfileActivity.instance != null) {
            GroupProfileActivity.instance.loadProfile(false);
        }
        this.finish();
    }

    /**
     * pending, has_joined and cekal become boolean extras. Any other string, including the empty
     * string, is put under message. message must be non-null, since equals is called on it.
     */
    private void finishWithStatus(String message) {
        Intent intent = new Intent();
        if (message.equals("pending")) {
            intent.putExtra("qp_isPending", true);
        } else if (message.equals("has_joined")) {
            intent.putExtra("qp_has_joined", true);
        } else if (message.equals("cekal")) {
            intent.putExtra("cekal", true);
        } else {
            intent.putExtra("message", message);
        }

        // When opened from a group profile, the intent is returned as this screen's result.
        // Otherwise GroupProfileActivity is started with groupName and quickpass set to true, and
        // quickpass_goHomeKomunitas is added in the after-register flow. Either way this screen
        // then finishes.
        if (fromGroupProfile) {
            setResult(RESULT_OK, intent);
        }
        else {
            intent.setClass(this,GroupProfileActivity.class);
            intent.putExtra("groupName",groupName);
            intent.putExtra("quickpass", true);
            if (afterRegister) {
                intent.putExtra("quickpass_goHomeKomunitas", true);
            }
            startActivity(intent);
        }

        finish();
    }

    /**
     * The argument already carries the plus prefix from checkQuickPass, so a group named Tech is
     * tracked as the screen QUICKPASS ++Tech.
     */
    private void showGroupInfo(String groupName) {
        communityLabel.setVisibility(View.VISIBLE);
        communityLabel.setText(getString(R.string.group) + " : ");
        communityLabel.setTextColor(getResources().getColor(R.color.quick_pass_des));
        groupNameView.setVisibility(View.VISIBLE);
        groupNameView.setText(groupName);

        FenvifenApplication app = FenvifenApplication.getInstance();
        app.trackScreen("QUICKPASS +" + groupName);
    }

    private void showPasswordHint(final String hint) {

        //set using SpannableString
        String passwordHint = getString(R.string.qp_petunjuk) + " " + hint;
        // The text is the prompt string, a space, then the hint.
        SpannableString spannableString = new SpannableString(passwordHint);
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Both spans cover only index 0 up to the prompt's length. A nine-character prompt, for
        // example, styles characters 0 to 8, and the space and hint keep the default style.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quick_pass_des)),0,getString(R.string.qp_petunjuk).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, 0, getString(R.string.qp_petunjuk).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        passwordDescription.setText(spannableString);
        passwordField.setText("");
        passwordLayout.setVisibility(View.VISIBLE);
        passwordField.requestFocus();

        // The scroll is posted 100 ms later rather than run at once, so it happens after the
        // password layout, just made visible, has been laid out. Focus is requested again in case
        // the scroll moved it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
                passwordField.requestFocus();
            }
        },100);
    }

    /**
     * The label is reused for the not-found text in red, and the group name is hidden.
     */
    private void showGroupNotFound() {
        communityLabel.setVisibility(View.VISIBLE);
        communityLabel.setText(getString(R.string.community_not_found));
        communityLabel.setTextColor(getResources().getColor(R.color.quick_pass_red));
        groupNameView.setVisibility(View.GONE);
    }

    //Disable back key
    @Override
    public void onBackPressed() {
        // Back is ignored only in the after-register flow. Everywhere else it just finishes the
        // screen.
        if (afterRegister) {
            //do nothing
        }
        else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.header_menu_quickpass, menu);
        // The help item is shown only outside the after-register flow. In that flow the header
        // image opens help instead.
        if (!afterRegister) {
            MenuItem help = menu.findItem(R.id.action_bantuan);
            help.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Other items, including home, fall through to the superclass.
        if (item.getItemId() == R.id.action_bantuan){
            openHelp();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Statuses 200, 401 and 202 are returned to the caller with status and message extras, and the
     * screen closes. A 409 is returned the same way, except wrong_quickpass, which keeps the
     * screen open with the retry dialog. Any other status does nothing here.
     */
    private void handleJoinResponse(QuickPassJoin quickPassJoin) {
        Intent intent = new Intent();

        if (quickPassJoin.status == 200 || quickPassJoin.status == 401 || quickPassJoin.status == 202) {
            intent.putExtra("quickPassJoin.status", quickPassJoin.status);
            intent.putExtra("quickPassJoin.message", quickPassJoin.message);
            setResult(RESULT_OK, intent);
            finish();
        } else if (quickPassJoin.status == 409) {
            // equals is called on statusLang, so a 409 response must carry a non-null value.
            if (quickPassJoin.statusLang.equals("is_following")) {

                intent.putExtra("quickPassJoin.status", quickPassJoin.status);
                intent.putExtra("quickPassJoin.message", quickPassJoin.message);
                setResult(RESULT_OK, intent);
                finish();

            } else if (quickPassJoin.statusLang.equals("wrong_quickpass")) {
                // Matches the dialog in requestJoin: try again only dismisses, and send join
                // request resends the entered password in mode 1.
                enableJoinButton();

                // do dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.try_join_again));
                builder.setTitle(getString(R.string.wrong_password_));
                builder.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.send_join_req), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestJoin(passwordField.getText().toString(), 1);

                        dialog.dismiss();
                    }
                });
                builder.show();

            } else {
                intent.putExtra("quickPassJoin.status", quickPassJoin.status);
                intent.putExtra("quickPassJoin.message", quickPassJoin.message);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}

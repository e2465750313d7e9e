/*
 * Runs the forgot-password screen: the user enters a username, the send button hides the keyboard,
 * shows a loading dialog and asks RequestSigner for a timestamp and signature. Only once signing
 * succeeds does it call UserAPI.forgotPasswordUser, and the JSON "status" in the reply picks the
 * outcome. On 200 it shows a confirmation dialog that closes the screen, on 203 it opens
 * ChooseForgotMethodActivity with the phone, email and username, on 448 it closes the dialog, and
 * on other statuses it shows a failure icon. The listeners are built in the constructor and wired
 * in onCreate, which also creates the shared progressDialog. onResume leaves for HomeKomunitas
 * when a user key is already set.
 */
package com.fenvifen.fenvifen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.LoadingDialog;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and read by the listeners and callbacks each time they run, so the
     * username sent is the field's text when the signed request is made.
     */
    EditText usernameField;

    /**
     * Built in the constructor and attached to the send button in onCreate.
     */
    private View.OnClickListener sendPasswordListener;
    /**
     * Created at the end of onCreate and null until then, which is what the null checks around its
     * uses cover.
     */
    LoadingDialog progressDialog;
    /**
     * Sends the same signed forgotPasswordUser request as the send button, but ignores the reply
     * and any signing failure.
     */
    private View.OnClickListener loginListener;

    /**
     * Closes this screen without any request; onCreate binds it to the login button.
     */
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ForgotPasswordActivity.this.finish();
        }
    };

    /**
     * Also provides the View whose postDelayed schedules the delayed dialog dismissal after an
     * unknown status.
     */
    Button loginButton;

    /**
     * The anonymous listeners capture this instance, so the fields they read are looked up on each
     * click, not when the constructor runs.
     */
    public ForgotPasswordActivity() {
        super();
        sendPasswordListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ForgotPasswordActivity activity = ForgotPasswordActivity.this;

                InputMethodManager imm = ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE));
                // The keyboard is hidden before the empty check, so it closes even when only the
                // Snackbar follows.
                imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
                // Any non-empty text counts, including text made only of spaces.
                if(usernameField.getText().length() > 0) {

                    new StringBuilder("Username :: ").append(usernameField.getText().toString());
                    AppUtils.noop();
                    // The dialog is shown before signing starts, because signing and the network
                    // call complete later through callbacks.
                    if(progressDialog != null) {
                        progressDialog.show();
                        progressDialog.updateMessage(getString(R.string.wait));
                    }

                    // The network call runs only inside onRequestPrepared; if signing fails,
                    // onRequestFailed shows the failure icon and closes the dialog instead.
                    new RequestSigner("user").prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String timestamp, String signature) {
                            ApiClient api = new ApiClient();

                            // A new ApiClient and UserAPI proxy are built for each request.
                            UserAPI userAPI = api.restAdapter.create(UserAPI.class);

                            userAPI.forgotPasswordUser(timestamp, signature, usernameField.getText().toString(), null, new ApiCallback<String>() {
                                @Override
                                public void success(String s, Response response) {
                                    // Lets the ApiCallback base class handle the reply first.
                                    super.success(s, response);

                                    try {
                                        // A body that is not valid JSON throws here, and the outer
                                        // catch only prints the stack trace.
                                        JSONObject jo = new JSONObject(s);

                                        // optInt returns 0 when "status" is missing or not a
                                        // number, so such replies fall through to the final else
                                        // branch.
                                        if (jo.optInt("status") == 200) {

                                            if (progressDialog != null) {
                                                // The message is set and the dialog dismissed at
                                                // once; the confirmation dialog below carries the
                                                // visible text.
                                                progressDialog.updateMessage(jo.optString("message"));
                                                progressDialog.dismiss();
                                            }

                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setTitle(getString(R.string.information));

                                            String messageo = jo.optString("message");
                                            // The text between the first "(" and the next ")" is
                                            // shown to the user. For "Link sent (abc)" windex is
                                            // 11 and the result is "abc". With no "(" the search
                                            // starts at 0, and without a ")" after that point the
                                            // rest of the message is shown.
                                            int windex = messageo.indexOf("(") + 1;
                                            messageo = messageo.substring(windex);
                                            if (messageo.indexOf(")") >= 0) {
                                                messageo = messageo.substring(0,messageo.indexOf(")"));
                                            }
                                            // The extracted text fills the placeholder of the
                                            // string resource.
                                            builder.setMessage(String.format(getResources().getString(R.string._check_forgot_surel),messageo));
                                            // Confirming closes this dialog and finishes the
                                            // activity, returning to the screen that opened it.
                                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    activity.finish();
                                                }
                                            });

                                            builder.show();

                                        } else if (jo.optInt("status") == 203) {
                                            if(progressDialog != null){
                                                // A message containing either of these two words
                                                // shows the suspended-account text and fades the
                                                // dialog out; any other 203 message just dismisses
                                                // it.
                                                if(jo.optString("message").contains("suspended")
                                                        || jo.optString("message").contains("tangguh")) {
                                                    progressDialog.updateMessage(getString(R.string.account_suspended));
                                                    progressDialog.fadeOut(activity);
                                                } else {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            try {
                                                // Expects at least two entries: index 0 holds the
                                                // phone value and index 1 the email. A missing array
                                                // or a shorter one throws, and the catch below means
                                                // no screen opens.
                                                JSONArray resultObject = jo.getJSONArray("result");
                                                Intent intent = new Intent(activity,ChooseForgotMethodActivity.class);
                                                intent.putExtra("email",resultObject.getJSONObject(1).optString("value"));
                                                intent.putExtra("no_hp",resultObject.getJSONObject(0).optString("value"));
                                                intent.putExtra("username", usernameField.getText().toString());
                                                activity.startActivity(intent);
                                            } catch (JSONException e) {
                                                AppUtils.noop();
                                            }
                                        } else if (jo.optInt("status") == 448) {
                                            // Makes the dialog cancelable by an outside touch and
                                            // then dismisses it.
                                            progressDialog.setCanceledOnTouchOutside(true);
                                            progressDialog.dismiss();
                                        } else {
                                            if (progressDialog != null) {
                                                // For an English locale a fixed "User not found"
                                                // text is shown; for any other locale the server's
                                                // message is shown.
                                                progressDialog.updateMessage(Locale.getDefault().getLanguage().equals("en") ? "User not found": jo.optString("message"));
                                                progressDialog.setIcon(R.drawable.gagal_dialog);
                                                // The 1000 ms delay keeps the failure icon and
                                                // message visible for one second before the dialog
                                                // closes.
                                                loginButton.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.dismiss();
                                                    }
                                                }, 1000L);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);

                                    if(progressDialog != null) {
                                        progressDialog.setIcon(R.drawable.gagal_dialog);
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            });

                        }

                        @Override
                        public void onRequestFailed(Throwable throwable, String reason) {
                            if(progressDialog != null) {
                                progressDialog.setIcon(R.drawable.gagal_dialog);
                                progressDialog.dismiss();
                            }
                        }
                    });

                    // request for forgot password
                } else {
                    // Shown when the username field is empty; the action has a null listener, so
                    // tapping it does nothing.
                    Snackbar.make(view, getString(R.string.ada_field_yang_belum_diisi), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        };

        loginListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // request for forgot password
                new RequestSigner("user").prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {
                        UserAPI userAPI = new ApiClient().restAdapter.create(UserAPI.class);

                        userAPI.forgotPasswordUser(timestamp, signature, usernameField.getText().toString(), null, new ApiCallback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                super.success(s, response);
                            }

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
                    public void onRequestFailed(Throwable throwable, String reason) {

                    }
                });
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_forgot_password);

        // components
        usernameField = (EditText) findViewById(R.id.edForgotUsername);
        InputMethodManager imm = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the system may ignore the
        // request.
        imm.showSoftInput(usernameField, InputMethodManager.SHOW_IMPLICIT);
        findViewById(R.id.btnForgotSendPassword).setOnClickListener(sendPasswordListener);
        loginButton = ((Button)findViewById(R.id.btnLoginLogin));
        // The login button closes this screen, back to the login screen that opened it.
        loginButton.setOnClickListener(registerListener);

        String fTitle = getString(R.string.forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // Drops the last character of the resource string, so a 16-character title shows 15; an
        // empty resource would make substring throw.
        toolbar.setTitle(fTitle.substring(0,fTitle.length()-1));
        setSupportActionBar(toolbar);
        // Shows the up arrow; the navigation listener below makes it finish this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created last, so the dialog exists before any click can reach the send listener.
        progressDialog = new LoadingDialog(this);
    }

    @Override
    public void onResume() {
        // UserProfile.user_key must be non-null here, since isEmpty is called on it directly.
        super.onResume();
        // A non-empty user_key sends the user straight to HomeKomunitas, and this screen
        // closes.
        if(!UserProfile.user_key.isEmpty()) {
            // Cleared before HomeKomunitas is launched.
            AppConstants.flagThree = false;
            // go to launcher
            Intent intent = new Intent();
            intent.setClass(this, HomeKomunitas.class);
            // CLEAR_TOP removes any activities above an existing HomeKomunitas instance in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing keeps the back button from returning to this screen.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The super call adds no items, so menu_post and menu_launcher are found only if something
        // else put them in the menu; the null checks cover the case where they are absent.
        super.onCreateOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_post);
        MenuItem menuHomepage = menu.findItem(R.id.menu_launcher);
        if(menuItem != null) {
            menuItem.setVisible(false);
        }
        if(menuHomepage != null) {
            menuHomepage.setVisible(false);
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

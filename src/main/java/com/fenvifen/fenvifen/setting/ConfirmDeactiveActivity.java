/*
 * Asks the user to confirm account deactivation by entering their password again. The send button
 * refuses an empty field, then opens a confirmation dialog. Its OK button checks the field again
 * and calls togglePasswordVisibility(false). It then signs a request and sends the MD5 of the
 * password, with the stored user key, to the deactivate call. A status of 200 logs out through
 * AppUtils.logout; other statuses show a toast. The request callback's onFinish restores the field
 * and closes the progress dialog.
 */
package com.fenvifen.fenvifen.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmDeactiveActivity extends LocaleAwareActivity {
    /**
     * Read only when OK is pressed in the confirmation dialog, so changes made after the first tap
     * on send are still used.
     */
    MyEditText passwordEdit;
    private Button sendButton;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive_confirm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.deactivate_account));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        passwordEdit = (MyEditText) findViewById(R.id.edtPassword);
        passwordEdit.enablePasswordToggle();

        sendButton = (Button) findViewById(R.id.btnSend);
        // sendClickListener is a field initializer, so it is already built when onCreate runs and
        // is not null here.
        sendButton.setOnClickListener(sendClickListener);
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty password stops the flow before any dialog is shown.
            if(passwordEdit.getText().toString().length()==0){
                Toast.makeText(getApplicationContext(), getString(R.string.can_t_empty), Toast.LENGTH_SHORT).show();
                return;
            }

            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmDeactiveActivity.this);

            // 2. Chain together various setter methods to set the dialog characteristics
            builder.setMessage(R.string.dialog_deactive)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The field is checked again at the moment OK is pressed, the point
                            // where the request is actually built.
                            if(passwordEdit.getText().toString().length()==0){
                                Toast.makeText(getApplicationContext(), getString(R.string.can_t_empty), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The false call here is paired with togglePasswordVisibility(true) in
                            // onFinish, so the field returns to its earlier state however the
                            // request ends.
                            passwordEdit.togglePasswordVisibility(false);
                            progressDialog = ProgressDialog.show(ConfirmDeactiveActivity.this, "", getString(R.string.wait));
                            RequestSigner requestSigner = new RequestSigner("user");
                            // The deactivate call can only be made in onRequestPrepared, once a
                            // timestamp and signature are ready.
                            requestSigner.prepareRequest(new RequestCallback() {
                                @Override
                                public void onRequestPrepared(String timeStamp, String signature) {
                                    RestAdapter restAdapter = new ApiClient().restAdapter;
                                    UserAPI userAPI = restAdapter.create(UserAPI.class);
                                    userAPI.deactivateAccount(timeStamp, signature, UserProfile.user_key, AppUtils.md5(passwordEdit.getText().toString()), new ApiCallback<String>() {

                                        // Cleanup is done only here: neither success nor failure
                                        // restores the field or dismisses the dialog.
                                        @Override
                                        public void onFinish() {
                                            passwordEdit.togglePasswordVisibility(true);
                                            if (progressDialog != null)
                                                progressDialog.dismiss();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            super.failure(error);
                                            // A transport or HTTP failure always shows the generic
                                            // connection error, never a message from the server.
                                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void success(String result, Response response) {
                                            super.success(result, response);
                                            try{
                                                JSONObject obj = new JSONObject(result);
                                                int status = obj.optInt("status");
                                                String message = obj.optString("message");

                                                // 200, 409 and any status not listed all show the
                                                // server's message; only 500 shows the generic
                                                // connection error instead. For example, a reply of
                                                // {"status":409,"message":"x"} shows "x" and the
                                                // user stays signed in.
                                                if (status == 200) { //Success

                                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                    // Logging out only follows a 200 reply, so the
                                                    // account is left unchanged on every other path.
                                                    AppUtils.logout(ConfirmDeactiveActivity.this);
                                                } else if (status == 409) {
                                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                } else if (status == 500) { // Failed Process
                                                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                                } else { //other
                                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    });
                                }

                                @Override
                                public void onRequestFailed(Throwable t, String message) {

                                }
                            });
                        }
                    });

            // The dialog has only a positive button; dismissing it any other way sends no request.
            builder.show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The up arrow ends the screen, matching the toolbar's navigation listener.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
}

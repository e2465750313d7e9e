/*
 * Shows a dialog-only activity whose message and buttons come from the launching intent. The
 * message is "context_message" if present, otherwise the need-to-activate text. A close button is
 * always added. Unless "one_button" is set, a second button is added. With "is_pjj_active" that
 * button opens PostDetailActivityLite for the given post. Otherwise it resends the activation
 * email: RequestSigner first produces a timestamp and signature, which are then passed with the
 * stored username to RegisterAPI, while a ProgressDialog covers the wait.
 */
package com.fenvifen.fenvifen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.RegisterAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivationDialog extends AppCompatActivity {

    /**
     * With oneButton true no positive button is added at all, so pjjActive is ignored in that
     * case.
     */
    private boolean oneButton = false, pjjActive = false;
    /**
     * Defaults to 0 when the "post_id" extra is absent; it is only sent on as a string to the
     * detail screen.
     */
    int postId;
    private String contextMessage = "";
    private AlertDialog.Builder dialogBuilder = null;
    /**
     * Created only when the resend button is tapped and shared with the async callbacks, which is
     * why every use is null-checked.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oneButton = getIntent().getBooleanExtra("one_button", false);
        contextMessage = getIntent().getStringExtra("context_message");
        pjjActive = getIntent().getBooleanExtra("is_pjj_active", false);
        postId = getIntent().getIntExtra("post_id", 0);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.confirm_clear_cache));

        // getStringExtra yields null when the extra is missing, which selects the default text; an
        // empty "context_message" is non-null and shows an empty message.
        if (contextMessage != null) {
            dialogBuilder.setMessage(contextMessage);
        } else {
            dialogBuilder.setMessage(getString(R.string.need_to_activate));
        }

        // Single-button mode: the only action closes the dialog and the activity.
        if (oneButton) {
            dialogBuilder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }

            });
        } else {
            dialogBuilder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.cancel();
                }

            });
            // Two-button mode: the positive button either opens the post or resends the activation
            // email.
            if (pjjActive) {
                dialogBuilder.setPositiveButton(getString(R.string.lihat_jaga), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The post id goes as a string under "post_id_notif", together with an
                        // empty JSON object under "JSON".
                        Intent data = new Intent(ActivationDialog.this , PostDetailActivityLite.class);
                        data.putExtra("FENVIFEN_MODE", 9110);
                        data.putExtra("post_id_notif", String.valueOf(postId));
                        data.putExtra("JSON","{}");
                        data.putExtra("FENVIFEN_MODE", 9110);
                        startActivity(data);
                        finish();
                        dialog.cancel();
                    }
                });
            } else {
                dialogBuilder.setPositiveButton(getString(R.string.resend_activation_email), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indeterminate is false and cancelable is true, so the user can dismiss
                        // the wait dialog while the request keeps running.
                        progressDialog = ProgressDialog.show(ActivationDialog.this, "",
                                getString(R.string.wait), false, true);
                        // Signing is asynchronous; the API call is only made inside
                        // onRequestPrepared, because it needs both the timestamp and the
                        // signature.
                        new RequestSigner("register").prepareRequest(new RequestCallback() {
                            @Override
                            public void onRequestPrepared(String timestamp, String signature) {
                                RestAdapter restAdapter = new ApiClient().restAdapter;
                                // The username comes from the static UserProfile.username, not
                                // from this activity's intent.
                                restAdapter.create(RegisterAPI.class).resendActivationEmail(timestamp, signature, UserProfile.username, new ApiCallback<String>() {
                                    @Override
                                    public void onFinish() {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void success(String jsonObject, Response response) {
                                        new StringBuilder("aktivasi:").append(jsonObject);
                                        AppUtils.noop();
                                        try {
                                            JSONObject json_tmp = new JSONObject(jsonObject);
                                            // optInt returns 0 for a missing or non-numeric
                                            // "status", so only an explicit 200 opens
                                            // DialogAfterResendActivation. Unparseable text is
                                            // caught and ignored.
                                            if (json_tmp.optInt("status") == 200) {
                                                if (ActivationDialog.this != null) {
                                                    startActivity(new Intent(ActivationDialog.this, DialogAfterResendActivation.class));
                                                }
                                            }
                                        } catch (JSONException ignored) {
                                        }
                                        super.success(jsonObject, response);
                                    }

                                    @Override
                                    public void failure(RetrofitError e) {
                                        // On a transport error the wait dialog is dismissed and a
                                        // connection-error toast is shown.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                                        super.failure(e);
                                    }
                                });
                            }

                            @Override
                            public void onRequestFailed(Throwable cause, String message) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                            }
                        });
                        // The alert closes immediately; the outcome is reported later by the
                        // callbacks above.
                        dialog.cancel();
                    }
                });
            }
        }
        dialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

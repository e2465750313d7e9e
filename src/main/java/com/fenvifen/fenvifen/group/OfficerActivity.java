/*
 * Assigns an officer label to one group member. onCreate reads the user, username, group and group
 * name from the launching Intent and shows a message naming them. The save menu item rejects an
 * empty label, then RequestSigner("group") supplies a nonce and signature that go to
 * GroupAPI.setOfficer with the user key. When the response JSON has status 200, the label is
 * stored in default shared preferences under "officer_label", the username is returned as a
 * RESULT_OK extra, and the activity finishes.
 */
package com.fenvifen.fenvifen.group;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OfficerActivity extends AppCompatActivity {
    private TextView messageView;
    String username;
    private EditText labelInput;
    private Toolbar toolbar;
    private String userId;
    private String groupId;
    private String groupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officer_layout);
        Intent tmpIntent = getIntent();

        // The four string extras are read once here; any the Intent lacks reads as null.
        userId = tmpIntent.getStringExtra("user_id");
        username = tmpIntent.getStringExtra("username");
        groupId = tmpIntent.getStringExtra("group_id");
        groupName = tmpIntent.getStringExtra("group_name");

        messageView = (TextView) findViewById(R.id.txtMessageOfficer);
        labelInput = (EditText) findViewById(R.id.txtOfficerLabel);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        this.toolbar.setTitle(getString(R.string.set_officer));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // Builds the message as "@username", the officer text, then "+" and the group name.
        messageView.setText("@" + username + " " + getString(R.string.officer_mesage) + " +" + groupName);

        findViewById(R.id.coordinatorLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_officer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_officer:
                // Only a zero-length label is rejected; a label of spaces counts as input.
                if (labelInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.input_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // Copies to final locals so the callbacks below use the values from the moment
                    // of saving, and the stored label matches the one sent.
                    final String userId = this.userId;
                    final String groupId = this.groupId;
                    final String label = labelInput.getText().toString();
                    RequestSigner requestSigner = new RequestSigner("group");
                    requestSigner.prepareRequest(new RequestCallback() {
                        @Override
                        public final void onRequestPrepared(String nonce, String signature) {
                            // Arguments go in the order nonce, signature, user key, group id,
                            // label, user id.
                            new ApiClient().restAdapter.create(GroupAPI.class).setOfficer(nonce, signature, UserProfile.user_key, groupId, label, userId, new ApiCallback<String>() {

                                @Override
                                public final void success(String s, Response response) {
                                    JSONObject json = null;
                                    super.success(s, response);
                                    try {
                                        json = new JSONObject(s);
                                        // Success is judged by the status field in the body;
                                        // optInt gives 0 when it is absent, which counts as
                                        // failure.
                                        if (json.optInt("status") == 200) {
                                            SharedPreferences.Editor editor;
                                            editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("officer_label", label);
                                            editor.apply();
                                            editor.commit();
                                            AppUtils.noop();
                                            Intent returnIntent = new Intent();
                                            // The caller gets the username back to tell which
                                            // member was changed.
                                            returnIntent.putExtra("username", username);
                                            setResult(RESULT_OK, returnIntent);
                                            finish();
                                        }
                                        // The server message is shown for every status; if
                                        // "message" is absent, getString throws and the catch
                                        // below skips the toast.
                                        Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                }

                                @Override
                                public final void failure(RetrofitError error) {
                                    super.failure(error);
                                }

                                @Override
                                public final void onFinish() {
                                }
                            });
                        }

                        @Override
                        public final void onRequestFailed(Throwable cause, String logging) {
                        }
                    });
                }
            // After the save branch, control runs on into default and returns the superclass
            // result.
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Confirms and sends the deletion of a community, which goes ahead only after the user types the
 * community's exact name. onCreate reads the name and id from the launching intent and routes
 * toolbar navigation through onBackPressed. It also wires the input's watcher and the delete
 * button. A valid click first gets a key and signature from RequestSigner. Inside that callback it
 * sends the Retrofit delete call on the io scheduler and handles the result on the main thread. A
 * successful result returns to HomeKomunitas.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.DeleteCommunityResult;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DeleteCommunityActivity extends AppCompatActivity {
    TextInputLayout nameLayout;
    MyEditText nameInput;
    /**
     * Id of the community to delete, passed as the last argument of doDeleteCommunity; it becomes
     * 0 when the launching intent has no "group_id" extra.
     */
    int groupId;
    /**
     * The caller must supply this through the "groupName" extra, because the delete button calls
     * equals on it.
     */
    String groupName;

    /**
     * Clears any earlier "empty" or "mismatch" error as soon as the user edits the field, so a
     * stale message never sits under new text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
        public final void onTextChanged(CharSequence text, int start, int before, int count) {
            nameLayout.setError("");
            nameLayout.setErrorEnabled(false);
        }
        public final void afterTextChanged(Editable editable) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_community);

        Toolbar toolbar_top = (Toolbar)  findViewById(R.id.toolbar_top);
        toolbar_top.setTitle(R.string.delete_community);
        setSupportActionBar(toolbar_top);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar_top.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getIntExtra("group_id",0);

        nameInput = (MyEditText) findViewById(R.id.e_newUsername);
        nameInput.addTextChangedListener(textWatcher);
        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
        LinearLayout button_hapus = (LinearLayout) findViewById(R.id.button_hapus);
        button_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation, and the error paths then reopen it
                // through focusAndShowInput.
                hideKeyboard();

                // The user has to type the community name to confirm the deletion
                String typedName = nameInput.getText().toString();
                // Whitespace-only input counts as empty here, but the name comparison below uses
                // the untrimmed text, so typing " Kopi" for a community named "Kopi" passes this
                // check and then fails the next.
                if (typedName.trim().isEmpty()) {
                    nameLayout.setError(getString(R.string.delete_community_alert_empty));
                    AppUtils.focusAndShowInput(DeleteCommunityActivity.this, nameLayout);
                    return;
                }

                // The match is exact and case-sensitive: for "Kopi Club", typing "kopi club" shows
                // the failure error and sends nothing.
                if(!groupName.equals(typedName)) {
                    nameLayout.setError(getString(R.string.delete_community_alert_fail));
                    AppUtils.focusAndShowInput(DeleteCommunityActivity.this, nameLayout);
                    return;
                }

                // The network call is built only inside onRequestPrepared, so nothing is sent
                // until RequestSigner has produced the key and signature for the "group" scope.
                new RequestSigner("group").prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String key, String signature) {
                        EndpointRequest req = RetrofitFactory.createService(EndpointRequest.class);
                        // subscribeOn puts the request on the io scheduler, and observeOn delivers
                        // results on the main thread, which the Snackbar and startActivity calls
                        // below need.
                        req.doDeleteCommunity(UserProfile.user_key, signature, key, groupId)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<DeleteCommunityResult>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(DeleteCommunityResult deleteCommunityResult) {
                                        AppUtils.noop();
                                        // The body's status field decides the outcome rather than
                                        // the HTTP layer. 200 means deleted, and any other value
                                        // shows the server's status_lang text.
                                        if (deleteCommunityResult.status == 200) {
                                            Intent it = new Intent(getApplicationContext(), HomeKomunitas.class);
                                            it.putExtra("community_deleted", true);
                                            // CLEAR_TOP removes the activities stacked above an
                                            // existing HomeKomunitas, including this one, and the
                                            // community_deleted extra tells that screen why it was
                                            // reopened.
                                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(it);
                                        } else {
                                            Snackbar snack = Snackbar.make(nameInput, deleteCommunityResult.status_lang, Snackbar.LENGTH_SHORT);
                                            snack.show();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        new StringBuilder("=> ").append(e.getMessage());
                                        AppUtils.noopAlt();
                                        // getMessage can return null, so toString is used instead
                                        // to keep the Snackbar text non-null.
                                        String errorText = e.getMessage() != null ? e.getMessage() : e.toString();
                                        Snackbar.make(nameInput, errorText, Snackbar.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onComplete() {
                                        AppUtils.noop();
                                    }
                                });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String message) {
                        AppUtils.noop();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Any typed text, even a single space, triggers the leave confirmation. An empty field closes
     * the screen at once.
     */
    @Override
    public void onBackPressed() {
        String typedName = nameInput.getText().toString();
        if (typedName.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.exit_confirm));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    hideKeyboard();
                    // The keyboard is hidden before finish so it does not stay open over the
                    // previous screen.
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

            return;
        }

        hideKeyboard();
        finish();
    }

    /**
     * Uses nameInput's window token, so it only works after onCreate has assigned nameInput.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }
}

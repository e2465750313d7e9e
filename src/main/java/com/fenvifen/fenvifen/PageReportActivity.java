/*
 * Collects a report about a user, a group or a post: the user picks a category from a resource
 * string array, optionally types a description, then taps the send menu item, which signs a
 * request and posts it through one of three ReportAPI calls chosen by reportType. onCreate reads
 * reportType, targetId and targetName from the launching intent. The category dialog and the
 * description text watcher both feed updateSubmitState, which sets canSubmit, and the send handler
 * checks selectedCategory and canSubmit before showing a shared progress dialog that each network
 * callback dismisses. A successful user report also switches the shared UserProfileActivity
 * instance into a blocked state and drops the target's cached statuses.
 */
package com.fenvifen.fenvifen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ReportAPI;
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CustomToast;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.Statuses;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen state lives in fields shared by the click listeners, the text watcher and the
 * asynchronous request callbacks, all of which read and write them on the activity instance.
 */
public class PageReportActivity extends LocaleAwareActivity {

    TextView categoryText;
    /**
     * 0 selects the user category array and blockUser, 1 the group array and blockGroup; any other
     * value is sent through report, with 2 and 3 choosing different titles and category arrays.
     */
    int reportType;
    EditText descriptionInput;
    /**
     * Parsed from a string extra; a missing or empty extra becomes 0, while non-numeric text makes
     * Integer.parseInt throw in onCreate.
     */
    int targetId;
    String targetName;
    RelativeLayout unselectedDescriptionLayout;
    RelativeLayout activeDescriptionLayout;
    TextView subDescriptionText;

    private RelativeLayout categoryLayout;

    /**
     * -1 means no category chosen yet; otherwise it holds the id parsed after the colon of the
     * chosen array entry, and id 0 is the one category that needs a description before sending.
     */
    int selectedCategory = -1;

    /**
     * updateSubmitState is its only writer and only ever sets it to true, so once a valid choice
     * has been made it stays true for the life of the activity.
     */
    boolean canSubmit;

    /**
     * Assigned only when a user key exists and the report menu is inflated; with the not-logged-in
     * menu it stays null.
     */
    private MenuItem sendMenuItem;

    /**
     * One dialog shared by all three request paths; every callback null-checks it before
     * dismissing because it is only created once a send passes validation.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report);

        // A missing extra falls back to 0, so the screen then behaves as a user report.
        reportType = getIntent().getIntExtra("report_types", 0);
        // Example: extra "125" gives 125, while a null or "" extra is replaced by "0" and gives 0.
        targetId = Integer.parseInt(getIntent().getStringExtra("target_id") != null && !getIntent().getStringExtra("target_id").isEmpty() ? getIntent().getStringExtra("target_id"):"0");
        targetName = getIntent().getStringExtra("target_name");

        new StringBuilder("targetID ").append(targetId);
        AppUtils.logTrace();
        new StringBuilder("typeReport ").append(reportType);
        AppUtils.logTrace();
        new StringBuilder("targetName ").append(targetName);
        AppUtils.logTrace();

        // Normalised so the block-success toast later appends an empty name rather than the text
        // null.
        if(targetName == null)
            targetName = "";

        categoryLayout = (RelativeLayout) this.findViewById(R.id.layKategori);
        unselectedDescriptionLayout = (RelativeLayout) this.findViewById(R.id.layKeteranganUnselected);
        activeDescriptionLayout = (RelativeLayout) this.findViewById(R.id.layKeteranganActive);
        descriptionInput = (EditText) this.findViewById(R.id.inputKeterangan);
        subDescriptionText = (TextView) this.findViewById(R.id.txtSubKeterangan);
        categoryText = (TextView) this.findViewById(R.id.txtKategori);

        categoryLayout.setClickable(true);
        unselectedDescriptionLayout.setClickable(true);
        activeDescriptionLayout.setClickable(true);

        descriptionInput.addTextChangedListener(descriptionTextWatcher);
        categoryLayout.setOnClickListener(categoryClickListener);
        unselectedDescriptionLayout.setOnClickListener(descriptionClickListener);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // This title is overwritten by the switch below for types 0 to 3; only other values keep
        // the target name as title.
        toolbar.setTitle(targetName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReportActivity.this.finish();
            }
        });

        // For type 2 the senggolan extra is checked before from_event, so when both are present
        // the senggolan title wins.
        switch (reportType) {
            case 0:
                toolbar.setTitle(getString(R.string.report_user));
                break;
            case 1:
                toolbar.setTitle(getString(R.string.report_group));
                break;
            case 2:
                if (getIntent().getStringExtra("senggolan")!=null) {
                    toolbar.setTitle(getString(R.string.report_senggolan));
                } else if (getIntent().getStringExtra("from_event")!=null) {
                    toolbar.setTitle(getString(R.string.report));
                } else {
                    toolbar.setTitle(getString(R.string.report_post));
                }
                break;
            case 3:
                toolbar.setTitle(getString(R.string.report_post));
                break;
        }

        // Installed after the title is chosen so the action bar shows it; getSupportActionBar is
        // non-null only after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Collapses the description editor first, then builds and shows a dialog of category labels
     * for the current report type.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetDescriptionView();

            // The user array is the default, so a reportType outside 0 to 3 still gets the user
            // categories.
            String[] categories = getResources().getStringArray(R.array.kategori_pelaporan_user);
            if (reportType == 0)
                categories = getResources().getStringArray(R.array.kategori_pelaporan_user);
            else if (reportType == 1)
                categories = getResources().getStringArray(R.array.kategori_pelaporan_group);
            else if (reportType == 2)
                categories = getResources().getStringArray(R.array.kategori_pelaporan_post);
            else if (reportType == 3)
                categories = getResources().getStringArray(R.array.kategori_pelaporan_post_911_1800);

            // Holds the numeric id for each label at the same index, so the dialog's which index
            // maps straight to an id.
            final int[] catIds = new int[categories.length];

            // Each entry is "label:id"
            for (int i=0; i<categories.length; i++) {
                // Example: an entry "Spam:3" leaves label "Spam" in the display array and 3 in
                // catIds; an entry without a colon or with a non-integer id throws here.
                String[] split = categories[i].split(":");

                categories[i] = split[0];
                catIds[i] = Integer.parseInt(split[1]);

                new StringBuilder("AF rep : ").append(categories[i]);
                AppUtils.noop();
            }

            final String[] cpyCategory = categories;
            final String lastCat = categories[categories.length-1];
            final String lastCatCopy = categories[categories.length-1];

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PageReportActivity.this, R.style.AlertDialog_AppCompat_Light));
            builder.setTitle(getString(R.string.choose_category));
            builder.setItems(categories, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    // The last entry of the array is recognised by its label, ignoring case; it
                    // gets the plain optional subtitle, every other choice the
                    // description-optional subtitle and hint.
                    if(cpyCategory[which].equalsIgnoreCase(lastCatCopy)) {
                        selectedCategory = catIds[which];
                        subDescriptionText.setText(getString(R.string.optional));
                        descriptionInput.setHint(getString(R.string.description));
                    }
                    else {
                        selectedCategory = catIds[which];
                        subDescriptionText.setText(getString(R.string.description_optional));
                        descriptionInput.setHint(getString(R.string.description_optional));
                    }

                    categoryText.setText(cpyCategory[which]);
                    String.valueOf(catIds[which]);
                    AppUtils.noop();

                    // Re-evaluated right after choosing, so a positive id enables sending at once
                    // without any typed text.
                    updateSubmitState();

                }
            });
            builder.show();
        }
    };

    /**
     * Attached only to the unselected row; it swaps in the editing layout, focuses the input and
     * raises the soft keyboard.
     */
    private View.OnClickListener descriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the editor is already showing, the keyboard is hidden first so the show request
            // below starts from a known state.
            if (activeDescriptionLayout.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            }

            unselectedDescriptionLayout.setVisibility(View.GONE);
            activeDescriptionLayout.setVisibility(View.VISIBLE);
            descriptionInput.requestFocus();
            showKeyboard();
        }
    };

    /**
     * Returns to the summary row; the summary text mirrors what was typed so the user can see it
     * without reopening the editor.
     */
    void resetDescriptionView() {
        unselectedDescriptionLayout.setVisibility(View.VISIBLE);
        activeDescriptionLayout.setVisibility(View.GONE);

        // Example: typed "abc" shows "abc"; an empty input shows the optional string wrapped in
        // parentheses.
        if (descriptionInput.getText().toString().length() > 0) {
            subDescriptionText.setText(descriptionInput.getText().toString());
        } else {
            subDescriptionText.setText("(" + getString(R.string.optional) + ")");
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open description editor and only finishes the activity when the
        // summary row is showing.
        if (activeDescriptionLayout.getVisibility() == View.VISIBLE) {
            resetDescriptionView();
        } else {
            finish();
        }
    }

    private TextWatcher descriptionTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit, so with category 0 the first typed character makes the report
            // sendable.
            updateSubmitState();
        }
    };

    /**
     * Uses the input's window token, so it only has an effect while the input is attached to a
     * window.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-forced request tied to the focused description
     * input.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(descriptionInput, InputMethodManager.SHOW_IMPLICIT);
    }

    // === Create Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An empty user key means no signed-in user, so the menu without a send item is shown and
        // no report can be sent.
        if (UserProfile.user_key.isEmpty()) {
            getMenuInflater().inflate(R.menu.header_menu_notlogin, menu);
        } else {
            getMenuInflater().inflate(R.menu.header_page_report, menu);
            sendMenuItem = menu.findItem(R.id.menuSend);
            sendMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    new StringBuilder("AF send ").append(selectedCategory);
                    AppUtils.noop();

                    // Validation order: no category shows the choose-category toast, category 0
                    // with empty text shows the description warning, and only then is the request
                    // path picked by reportType.
                    if ( selectedCategory == -1) {
                        Toast.makeText(PageReportActivity.this, getString(R.string.choose_category), Toast.LENGTH_SHORT).show();
                    } else if (selectedCategory==0 && descriptionInput.getText().toString().isEmpty()) {
                        Toast.makeText(PageReportActivity.this, getString(R.string.report_desc_warning), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (reportType==0) {
                            Log.e("oke", "sip");
                            if (canSubmit) {

                                // The dialog is shown before signing starts so it covers both the
                                // signing step and the API call.
                                progressDialog = ProgressDialog.show(PageReportActivity.this, "", getString(R.string.wait));
                                new RequestSigner("user").prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String tstamp, String sign) {
                                        // The target id, category and current description are sent
                                        // as strings; the description is read when signing
                                        // finishes, not when send was tapped.
                                        new ApiClient().restAdapter.create(ReportAPI.class)
                                                .blockUser(tstamp, sign, UserProfile.user_key, String.valueOf(targetId), String.valueOf(selectedCategory),descriptionInput.getText().toString(),new ApiCallback<String>() {
                                                    @Override
                                                    public void onFinish() {
                                                        if (progressDialog!=null)
                                                            progressDialog.dismiss();
                                                    }
                                                    @Override
                                                    public void success(String json, Response response) {
                                                        try {
                                                            JSONObject jResponse = new JSONObject(json);
                                                            int status = jResponse.optInt("status", 0);

                                                            // optInt defaults to 0, so a response without a
                                                            // status field is handled like a failure and its
                                                            // message is shown.
                                                            if (status == 200) {
                                                                // This path reads UserProfileActivity.instance
                                                                // without a null check, so it relies on the profile
                                                                // screen having set that instance.
                                                                UserProfileActivity.instance.isFollowing = 0;
                                                                UserProfileActivity.instance.isBlocked = true;

                                                                // The profile's center button switches to the
                                                                // blocked style and label, and tapping it now opens
                                                                // the profile's block dialog.
                                                                UserProfileActivity.instance.centerButton.setButtonType(SbButton.SBButtonType.BLOCKED);
                                                                UserProfileActivity.instance.centerButton.setText(getString(R.string.diblokir));
                                                                UserProfileActivity.instance.centerButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        UserProfileActivity.instance.showBlockDialog();
                                                                    }
                                                                });

                                                                // Cached statuses by the blocked author are removed,
                                                                // and the home timeline's first fragment is reloaded
                                                                // only if a home activity instance exists.
                                                                Statuses.deleteByAuthorId(targetId);
                                                                if(HomeTimelineActivity.getInstance() != null) {
                                                                    HomeTimelineActivity.getInstance().forceReloadFragments(0);
                                                                }
                                                                new CustomToast().show(PageReportActivity.this, getString(R.string.successfully_blocked_community)+" "+targetName, Toast.LENGTH_SHORT);
                                                                PageReportActivity.this.finish();
                                                            }
                                                            else {
                                                                // Any status other than 200 shows the server
                                                                // message, or an empty toast when none is given.
                                                                Toast.makeText(PageReportActivity.this, jResponse.optString("message", ""), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) { }

                                                        // Local handling runs first, then the response is
                                                        // passed on to ApiCallback's own success handling.
                                                        super.success(json, response);
                                                    }
                                                });

                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        // If signing fails the dialog is closed and the user
                                        // report path shows nothing further.
                                        if (progressDialog!=null)
                                            progressDialog.dismiss();
                                    }
                                });

                            }
                        }

                        else if (reportType==1) {

                            if (canSubmit) {

                                progressDialog = ProgressDialog.show(PageReportActivity.this, "", getString(R.string.wait));
                                // Same flow as the user path but signed with the group scope and
                                // sent through blockGroup, with numbers turned into strings by
                                // concatenation.
                                new RequestSigner("group").prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String tstamp, String sign) {
                                        new ApiClient().restAdapter.create(ReportAPI.class)
                                                .blockGroup(tstamp, sign, UserProfile.user_key, ""+targetId, ""+selectedCategory, descriptionInput.getText().toString(), new ApiCallback<String>() {

                                                    @Override
                                                    public void success(String json, Response response) {
                                                        try {
                                                            // On this path the dialog is closed in success, and
                                                            // again in onFinish for every outcome.
                                                            if (progressDialog!=null)
                                                                progressDialog.dismiss();

                                                            JSONObject jResponse = new JSONObject(json);
                                                            int status = jResponse.optInt("status", 0);

                                                            if (status == 200) {
                                                                new CustomToast().show(PageReportActivity.this, jResponse.optString("message", ""), Toast.LENGTH_SHORT);
                                                                // The caller receives result code 49 through its
                                                                // activity result when the group report succeeds.
                                                                setResult(49);
                                                                PageReportActivity.this.finish();
                                                            } else {

                                                                Toast.makeText(PageReportActivity.this, jResponse.optString("message", ""), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            // An unparseable response posts a status
                                                            // notification titled Report Group with the text
                                                            // Failed.
                                                            SbFcmListenerService.showStatusNotification(getApplicationContext(), "Report Group", 2, "Failed");
                                                        }

                                                        super.success(json, response);
                                                    }


                                                    @Override
                                                    public void onFinish() {
                                                        if (progressDialog!=null)
                                                            progressDialog.dismiss();
                                                    }
                                                });

                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        if (progressDialog!=null)
                                            progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                        else {
                            // The category is captured when send is tapped, so changing the choice
                            // while the request is pending does not change what is sent.
                            final int categoryId = selectedCategory;
                            final String title = "Report Post";

                            if (canSubmit) {

                                progressDialog = ProgressDialog.show(PageReportActivity.this, "", getString(R.string.wait));
                                new RequestSigner("report").prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String tstamp, String sign) {
                                        // reportType itself is sent, so types 2, 3 and any other
                                        // value share this endpoint and the server tells them
                                        // apart.
                                        new ApiClient().restAdapter.create(ReportAPI.class)
                                                .report(tstamp, sign, UserProfile.user_key, String.valueOf(reportType), String.valueOf(targetId), String.valueOf(categoryId), descriptionInput.getText().toString(),new ApiCallback<String>() {
                                                    @Override
                                                    public void onFinish() {
                                                        if (progressDialog!=null)
                                                            progressDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void failure(RetrofitError error) {
                                                        super.failure(error);
                                                    }

                                                    @Override
                                                    public void success(String json, Response response) {
                                                        try {
                                                            if (progressDialog!=null)
                                                                progressDialog.dismiss();

                                                            JSONObject jResponse = new JSONObject(json);
                                                            int status = jResponse.optInt("status", 0);

                                                            if (status == 200) {

                                                                // Reports launched with the from_event extra show a
                                                                // fixed event message instead of the server's
                                                                // message.
                                                                if (getIntent().getStringExtra("from_event") == null) {
                                                                    new CustomToast().show(PageReportActivity.this, jResponse.optString("message", ""), Toast.LENGTH_SHORT);
                                                                } else {
                                                                    new CustomToast().show(PageReportActivity.this, getString(R.string.berhasil_laporkan_acara), Toast.LENGTH_SHORT);
                                                                }
                                                                PageReportActivity.this.finish();
                                                            } else {
                                                                Toast.makeText(PageReportActivity.this, jResponse.optString("message", ""), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            SbFcmListenerService.showStatusNotification(getApplicationContext(), title, 2, "Failed");
                                                        }

                                                        super.success(json, response);
                                                    }

                                                });

                                    }

                                    @Override
                                    public void onRequestFailed(Throwable error, String message) {
                                        if (progressDialog!=null)
                                            progressDialog.dismiss();
                                        // Unlike the other paths, a signing failure here also
                                        // posts a status notification carrying the signer's
                                        // message.
                                        SbFcmListenerService.showStatusNotification(getApplicationContext(), title, 2, message);
                                    }
                                });
                            }
                        }
                    }



                    // Returning false leaves the click unconsumed, so onOptionsItemSelected still
                    // receives menuSend, where it is a no-op.
                    return false;
                }
            });
        }

        // The base class still gets its menu callback, and returning true lets the inflated menu
        // be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sending is handled in the item's own listener, so menuSend does nothing here; the up
        // arrow finishes like the toolbar navigation does.
        switch (item.getItemId()) {
            case R.id.menuSend:
                AppUtils.noop();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    // Cek apakah laporan sudah bisa di submit
    void updateSubmitState() {
        // Example: category 3 sets canSubmit; category 0 with empty text leaves it unchanged;
        // category 0 with "x" typed sets it.
        if (selectedCategory > 0 || (selectedCategory == 0 && descriptionInput.getText().toString().length() > 0)) {
            canSubmit = true;
        }
    }
}

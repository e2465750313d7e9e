/*
 * Onboarding screen that fetches follow suggestions, lists them as pre-checked rows in a user
 * section and a group section, and posts the checked ids. onCreate signs a request and loads the
 * suggestions; on success every entry is stamped with is_checked=true and sorted into
 * userSuggestions or groupSuggestions. addSuggestionViews builds one row per entry, and each
 * checkbox writes its state back into that same JSONObject, which submitFollowSelection reads when
 * Next is pressed. Next also marks first use at once, and the screen moves on to
 * SelectContactActivity when nothing is checked or the server answers status 200.
 */
package com.fenvifen.fenvifen.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.importcontact.SelectContactActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowFirstTimeSuggestion extends ErrorDialogActivity {


    private Button nextButton;
    private RelativeLayout captionLayout;
    private Button skipButton;
    /**
     * Containers that receive the user rows and the group rows, each row followed by a separator.
     */
    LinearLayout userLayout, groupLayout;

    /**
     * Suggestion entries rather than views: each JSONObject carries an is_checked flag that its
     * row checkbox updates and submitFollowSelection reads, so these arrays hold the shared
     * selection state.
     */
    JSONArray groupSuggestions;
    JSONArray userSuggestions;
    /**
     * Loading and error overlay; while its no-connection layout is visible, the Next button does
     * not submit.
     */
    ConnectionStateView loader;
    /**
     * Created on the first Next press and reused after that; dismissed when the follow request
     * finishes.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the topic-list layout; its skip button is hidden further down.
        setContentView(R.layout.activity_list_topic);
        loader = new ConnectionStateView(this, 100);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.konfirmasi));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowFirstTimeSuggestion.this.finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        captionLayout = (RelativeLayout) findViewById(R.id.layCaption);
        captionLayout.setVisibility(View.VISIBLE);
        groupLayout = (LinearLayout) findViewById(R.id.laySubGroup);
        userLayout = (LinearLayout) findViewById(R.id.laySubUser);
        nextButton = (Button) findViewById(R.id.btnNext);
        userSuggestions = new JSONArray();
        groupSuggestions = new JSONArray();
        loader.showLoading();
        // Requests are signed with the "user" scope first; the API call runs only once a timestamp
        // and signature are ready.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {

                new ApiClient().restAdapter.create(UserAPI.class).getFollowSuggestion(timestamp, signature, UserProfile.user_key, "", new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        loader.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loader.showError();
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonResult, Response response) {
                        super.success(jsonResult, response);
                        try {
                            JSONObject json = new JSONObject(jsonResult);
                            // A missing or non-array "result" throws JSONException, which leaves
                            // both sections empty.
                            JSONArray results = json.getJSONArray("result");
                            int userIndex = 0;
                            int groupIndex = 0;
                            // Example: results [user A, grup G, user B] end as userSuggestions [A,
                            // B] and groupSuggestions [G]; the separate indices keep each array
                            // dense from 0.
                            for (int i = 0; i < results.length(); i++) {
                                // Every suggestion starts selected, matching the checkboxes set to
                                // checked in addSuggestionViews.
                                results.getJSONObject(i).put("is_checked", true);
                                // Only tipe_data "user" in exact case goes to users; any other
                                // value, including a missing one (optString gives ""), goes to
                                // groups.
                                if (results.getJSONObject(i).optString("tipe_data").equals("user")) {
                                    userSuggestions.put(userIndex, results.getJSONObject(i));
                                    userIndex++;
                                } else {
                                    groupSuggestions.put(groupIndex, results.getJSONObject(i));
                                    groupIndex++;
                                }

                            }
                            // Each call fills its own container, so this order does not change
                            // where the sections appear on screen.
                            addSuggestionViews(false);
                            addSuggestionViews(true);
                            new StringBuilder("JSON A ").append(userSuggestions.toString());
                            AppUtils.noop();
                            new StringBuilder("JSON B ").append(groupSuggestions.toString());
                            AppUtils.noop();
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
            }
        });


        // The skip button from the shared layout has no role on this screen.
        skipButton = (Button) findViewById(R.id.skip_all);
        skipButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is skipped while the no-connection view shows, but the first-use
                // flags below are written either way.
                if(loader.getNoConnectionLayout().getVisibility()!= View.VISIBLE) {
                    // The dialog is created only once, and later presses reuse the same instance.
                    if (progressDialog == null)
                        progressDialog = ProgressDialog.show(FollowFirstTimeSuggestion.this, "", getString(R.string.wait), true);
                    submitFollowSelection();
                }
                // Marks onboarding as seen in UserProfile and stores firsttimeGroup="1" in the
                // default preferences; apply writes asynchronously.
                UserProfile.is_first_use=true;
                UserProfile.save();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor= sharedPref.edit();
                editor.putString("firsttimeGroup", "1");
                editor.apply();
            }
        });


    }

    @Override
    public void onBackPressed() {

        // Back closes the screen without submitting and without setting the first-use flags.
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here; returning true still lets the options menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the screen; returning false reports the event as not consumed.
                finish();
                return false;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the checked ids from both arrays, then either skips ahead to SelectContactActivity
     * when none are checked or posts them with followSugesstion. Example: users with user_id 12
     * and 34 checked build "12,34,", trimmed to "12,34"; groups use their "id" field the same way.
     */
    private void submitFollowSelection() {

        String userFollowSelected = "";
        for (int i = 0; i < userSuggestions.length(); i++) {
            // Entries whose is_checked is false or missing are left out.
            if (userSuggestions.optJSONObject(i).optBoolean("is_checked")) {
                userFollowSelected += userSuggestions.optJSONObject(i).optString("user_id").concat(",");
                new StringBuilder("COBA ").append(userFollowSelected);
                AppUtils.noop();
            }
        }
        String groupFollowSelected = "";
        for (int i = 0; i < groupSuggestions.length(); i++) {
            if (groupSuggestions.optJSONObject(i).optBoolean("is_checked")) {
                groupFollowSelected += groupSuggestions.optJSONObject(i).optString("id").concat(",");
                new StringBuilder("COBA ").append(groupFollowSelected);
                AppUtils.noop();
            }
        }
        String userId = "";
        // Drops the trailing comma; the empty check keeps substring from running on an empty
        // string.
        if (!userFollowSelected.isEmpty()) {
            userId = userFollowSelected.substring(0, userFollowSelected.length() - 1);
        }
        String groupId = "";
        if (!groupFollowSelected.isEmpty()) {
            groupId = groupFollowSelected.substring(0, groupFollowSelected.length() - 1);
        }
        new StringBuilder("hahaha :").append(userId).append(" group : ").append(groupId);
        AppUtils.noop();

        // With nothing selected no request is sent: the screen goes straight to contact selection
        // and closes.
        if (userFollowSelected.isEmpty() && groupFollowSelected.isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), SelectContactActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.fade_out);
            return;
        }
        // Final copies so the anonymous callbacks below can capture them.
        final String userIds = userId;
        final String groupIds = groupId;


        loader.showLoading();
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {

                new ApiClient().restAdapter.create(UserAPI.class).followSugesstion(timestamp, signature, UserProfile.user_key, userIds, groupIds, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // Dismisses the dialog shown by the Next button and hides the loader.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        loader.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loader.showError();
                        super.failure(error);
                    }

                    @Override
                    public void success(String jsonResult, Response response) {

                        try {
                            JSONObject jsObject = new JSONObject(jsonResult);

                            // Only a body status of 200 moves on; any other status keeps the
                            // screen open with the selection unchanged.
                            if (jsObject.optInt("status") == 200) {

                                new StringBuilder("BERHSAIL FOLLOW :: ").append(jsObject.toString());
                                AppUtils.noop();

                                // The toast shows the server's message text.
                                Toast.makeText(getApplicationContext(), jsObject.optString("message"), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(getApplicationContext(), SelectContactActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.right_in, R.anim.fade_out);

                            }

                        } catch (JSONException e) {
                        }

                        // The base success handler runs after the navigation, and also when the
                        // body failed to parse.
                        super.success(jsonResult, response);
                    }
                });

            }

            @Override
            public void onRequestFailed(Throwable error, String message) {

            }
        });

    }

    /**
     * Builds one row per entry of the chosen array into its container. A single holder is refilled
     * for every row, so the listeners capture the row's own checkbox and index, not the holder.
     */
    private void addSuggestionViews(boolean isUser) {
        final JSONArray data;
        if (isUser) {
            data = userSuggestions;
        } else {
            data = groupSuggestions;
        }
        FollowViewHolder holder = new FollowViewHolder(this);
        for (int i = 0; i < data.length(); i++) {
            final int position = i;
            // Inflated with the target container as parent for its layout params but not attached;
            // it is added after setup.
            View addUserView = this.getLayoutInflater().inflate(R.layout.item_add_user_jpd911, isUser ? userLayout : groupLayout, false);

            holder.nameView = (TextView) addUserView.findViewById(R.id.TxtMemberName);
            holder.fullNameView = (TextView) addUserView.findViewById(R.id.txtFullNameJPD);
            holder.avatarView = (ImageView) addUserView.findViewById(R.id.imgAvatar);
            holder.inviteCheckBox = (CheckBox) addUserView.findViewById(R.id.chkInvite);
            addUserView.findViewById(R.id.txtIsPending);
            holder.verifiedView = (ImageView) addUserView.findViewById(R.id.imgVerified);
            holder.followersView = (TextView) addUserView.findViewById(R.id.txtfollowerCount);
            // The follower count is filled in below, but this view stays hidden on this screen.
            holder.followersView.setVisibility(View.GONE);

            try {
                String username = data.optJSONObject(i).optString("username");
                String name = data.optJSONObject(i).optString("name");
                String description = data.optJSONObject(i).optString("description");
                // optJSONObject returns null when avatar_size is absent, so this chain then
                // throws; the catch skips the rest of the row's setup, listeners included, and the
                // row is still added.
                String avatar96 = data.optJSONObject(i).optJSONObject("avatar_size").optString("96x96");
                final JSONObject verified_data = data.optJSONObject(i).optJSONObject("verified_data");
                String background = "";
                String backgroundName = "";
                // The verified badge is shown only for entries that carry verified_data; its image
                // name is the filename followed by the extension.
                if (verified_data != null) {
                    background = verified_data.optString("image_extension");
                    backgroundName = verified_data.optString("image_filename");
                    holder.verifiedView.setVisibility(View.VISIBLE);
                }
                String tipe = data.optJSONObject(i).optString("tipe_data");
                String avatar = data.optJSONObject(i).optString("avatar");// group avatar
                int followerCount = data.optJSONObject(i).optInt("following_count");
                // Users show @username and the full name; entries typed "grup" show +name with
                // their description and the group avatar. Other types keep the texts and images as
                // inflated but still get a checkbox.
                if (tipe.equalsIgnoreCase("user")) //avatar user x96
                {
                    holder.nameView.setText("@" + username);
                    holder.fullNameView.setText(name);
                    holder.followersView.setText(followerCount + " " + getString(R.string.followers));
                    ImageLoader.loadAvatar(getApplicationContext(), avatar96, holder.avatarView);
                    ImageLoader.loadImage(getApplicationContext(), backgroundName + background, holder.verifiedView);

                } else if (tipe.equalsIgnoreCase("grup")) {
                    holder.nameView.setText("+" + name);
                    holder.fullNameView.setText(description);
                    holder.followersView.setText(followerCount + " " + getString(R.string.followers));
                    ImageLoader.loadAvatar(getApplicationContext(), avatar, holder.avatarView);
                    ImageLoader.loadImage(getApplicationContext(), backgroundName + background, holder.verifiedView);
                }
                // Checked before the listener is attached, matching the is_checked=true set on
                // load.
                holder.inviteCheckBox.setChecked(true);

                holder.inviteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // Writes into the same JSONObject held by the array, which is what
                            // submitFollowSelection reads.
                            data.optJSONObject(position).put("is_checked", isChecked);
                            new StringBuilder("ot ").append(data.optJSONObject(position).optBoolean("is_checked"));
                            AppUtils.noop();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Copied to a final local because holder.inviteCheckBox is overwritten by the next
                // row; capturing the holder would make every row toggle the last checkbox.
                final CheckBox checkBox = holder.inviteCheckBox;
                addUserView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // performClick toggles the checkbox and fires the listener above, so
                        // tapping anywhere on the row toggles the selection.
                        checkBox.performClick();
                    }
                });
            } catch (Exception e) {
                new StringBuilder("error : ").append(e.getMessage());
                AppUtils.noop();
            }
            if (isUser) {
                userLayout.addView(addUserView);
            } else {
                groupLayout.addView(addUserView);
            }

            // Adds a separator after the row. 1dp is rounded to whole pixels: at density 2.75,
            // (int)(2.75 + 0.5) gives 3 px. It has 6dp margins above and below.
            if (i < data.length()) {
                Resources r = getResources();
                float dp = 1;
                int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);

                ImageView line = new ImageView(getApplicationContext());
                line.setImageResource(R.drawable.line_separator);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
                lp.setMargins(0, AppUtils.dpToPixels(6), 0, AppUtils.dpToPixels(6));
                line.setLayoutParams(lp);

                if (isUser) {
                    userLayout.addView(line);
                } else {
                    groupLayout.addView(line);
                }
            }
        }
    }

}

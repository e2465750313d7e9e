/*
 * Parses the admins extra into parallel arrays, one slot per admin, which AdminListAdapter reads
 * by row position. A row's follow button sends a signed follow or unfollow request through
 * followRequest. A bad or missing extra gives zero-length arrays and an empty list. Follow and
 * pending state come from each admin's "action" object.
 */
package com.fenvifen.fenvifen.group;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * A group's admins, from the "group_admin" extra (the group JSON's array, as ChangeOwnerActivity
 * takes it), each row with a follow button (AdminListAdapter). The row arrays are indexed by
 * position in admins.
 */
public class GroupAdminsActivity extends BaseActivity {
    /**
     * Kept after onCreate; all eight arrays have exactly admins.length() slots, so index i in any
     * of them refers to the same admin.
     */
    JSONArray admins;
    String[] names;
    String[] usernames;
    String[] avatars;
    int[] userIds;
    int[] verifiedStatus;
    int[] privateStatus;
    int[] followStatus;
    int[] pendingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_owner_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.admin));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // A missing extra or text that is not a JSON array falls back to an empty array instead of
        // ending the activity.
        try {
            admins = new JSONArray(getIntent().getStringExtra("group_admin"));
        } catch (JSONException | NullPointerException e) {
            admins = new JSONArray();
        }
        int count = admins.length();
        names = new String[count];
        usernames = new String[count];
        avatars = new String[count];
        userIds = new int[count];
        verifiedStatus = new int[count];
        privateStatus = new int[count];
        followStatus = new int[count];
        pendingStatus = new int[count];
        for (int i = 0; i < count; i++) {
            JSONObject admin = admins.optJSONObject(i);
            GroupMember2 member = new GroupMember2(admin);
            // optString would return the text "null" for a JSON null name, so the isNull check
            // stores a real null instead; a missing key also counts as null.
            names[i] = admin.isNull("name") ? null : member.name;
            usernames[i] = member.username;
            avatars[i] = member.avatarUrl;
            userIds[i] = member.id;
            verifiedStatus[i] = member.verifiedStatus;
            privateStatus[i] = member.privateStatus;
            JSONObject action = admin.optJSONObject("action");
            // No action object, or an is_follow that is false or absent, gives 0; for example,
            // {"action":{"is_follow":true}} gives 1.
            followStatus[i] = action != null && action.optBoolean("is_follow") ? 1 : 0;
            pendingStatus[i] = action != null && action.optBoolean("is_pending") ? 1 : 0;
        }
        ((ListView) findViewById(R.id.list_member)).setAdapter(new AdminListAdapter(this));
    }

    @Override
    protected final void onConnectivityChanged(boolean active) {
    }

    /**
     * Sends "follow" or "unfollow" for the admin with userId; the adapter changes the row itself.
     */
    final void followRequest(final int userId, final String action, ProgressButton button, int position) {
        // Nothing is sent until RequestSigner supplies a timestamp and a signature; both go into
        // the API call with the user key. When onRequestFailed runs, no request is made.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public final void onRequestPrepared(String timestamp, String signature) {
                UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
                ApiCallback<String> callback = new ApiCallback<String>() {
                    @Override
                    public final void onFinish() {
                        AppUtils.noop();
                    }

                    @Override
                    public final void success(String response, Response response2) {
                        AppUtils.noop();
                    }
                };
                // Only the exact string "unfollow" unfollows; any other action, including
                // "follow", sends a follow.
                if (action.equals("unfollow")) {
                    // userId is sent as decimal text; for example, 42 becomes "42".
                    api.unfollowUser(timestamp, signature, UserProfile.user_key, String.valueOf(userId), callback);
                } else {
                    api.followUser(timestamp, signature, UserProfile.user_key, String.valueOf(userId), callback);
                }
            }

            @Override
            public final void onRequestFailed(Throwable error, String message) {
                AppUtils.noop();
            }
        });
    }
}

/*
 * Looks up the signed-in user's Facebook friends that match a search text and lists them, with a
 * follow action for those who have an account. Each server call first asks RequestSigner for a
 * timestamp and signature, and the UserAPI call is made only inside that callback. A successful
 * search answer refills the shared friends list and installs a new FacebookFriendsAdapter over it.
 * Any failure, whether in signing, in the network call or in parsing the answer, is shown through
 * the loader's error state. requestFollow reuses the same signing step to send a follow for one
 * user id.
 */
package com.fenvifen.fenvifen.importcontact;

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
import com.fenvifen.fenvifen.base.LocaleAwareActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.FriendsList;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Facebook twin of SearchTwitterAcitivity: the user's Facebook friends matching the "query"
 * extra ("facebook_friends"), those with an account first (follow rows), then one separator row,
 * then those who can only be invited.
 */
public final class SearchFbAcitivity extends LocaleAwareActivity {

    /**
     * Loading and error indicator for the search: shown before signing starts, hidden as soon as
     * an answer arrives, and switched to error on any failure.
     */
    ConnectionStateView loader;
    ListView listView;
    FacebookFriendsAdapter adapter;
    View emptyView;
    /**
     * Backing list for the adapter. It is cleared and refilled on each successful answer, so it
     * never mixes rows from two answers.
     */
    ArrayList<FriendsList> friends = new ArrayList<FriendsList>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        loader = new ConnectionStateView(this, 100);
        listView = (ListView) findViewById(R.id.listviewCariImport);
        emptyView = findViewById(R.id.pagerEmpty);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.search_results));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        // getStringExtra gives null when the extra is absent; the value is passed on to the search
        // unchanged.
        final String query = getIntent().getStringExtra("query");
        loader.showLoading();
        // The timestamp and signature this produces are the first two arguments of the search
        // call, so no request is sent when preparation fails.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public final void onRequestPrepared(String timeStamp, String signature) {
                new ApiClient().restAdapter.create(UserAPI.class).searchFBFriends(timeStamp, signature, UserProfile.user_key, query, new ApiCallback<String>() {
                    @Override
                    public final void success(String s, Response response) {
                        super.success(s, response);
                        // The loader is hidden before parsing starts, so a parse failure below can
                        // still switch it to the error state.
                        loader.hideLoading();
                        try {
                            // getJSONObject throws when "facebook_friends" is missing, which sends
                            // control to the catch and shows the error.
                            JSONObject lists = new JSONObject(s).getJSONObject("facebook_friends");
                            // Clearing first keeps a repeated successful answer from appending
                            // duplicate rows.
                            friends.clear();
                            // optJSONArray returns null when the key is missing or is not an
                            // array; an empty array makes the loop below run zero times.
                            JSONArray follow = lists.optJSONArray("follow_user");
                            if (follow == null) follow = new JSONArray();
                            for (int i = 0; i < follow.length(); i++) {
                                JSONObject item = follow.getJSONObject(i);
                                JSONObject user = item.getJSONObject("user_detail");
                                // A follow row combines user_detail fields (id, username, avatar
                                // and the follow, private and pending flags read as ints) with
                                // Facebook name, image, action and screen name from the item. Any
                                // missing key throws, and the whole answer is then shown as an
                                // error with no adapter set.
                                friends.add(new FriendsList(user.getInt("user_id"), user.getString("username"),
                                        user.getString("avatar"), item.getString("facebook_name"),
                                        item.getString("facebook_profile_image_url"), item.getString("action"),
                                        item.getString("facebook_screen_name"), "", "", "", "",
                                        user.getInt("is_follow"), user.getInt("is_private"), user.getInt("is_pending")));
                            }
                            // separator entry between users to follow and users to invite
                            friends.add(new FriendsList(-1, "", "", "", "", "batas", "", "", "", "", "", 0, 0, 0));
                            // The same null-to-empty rule as the follow array applies to the
                            // invite array.
                            JSONArray invite = lists.optJSONArray("invite_user");
                            if (invite == null) invite = new JSONArray();
                            for (int i = 0; i < invite.length(); i++) {
                                JSONObject item = invite.getJSONObject(i);
                                // Invite rows carry user id 0, no app username or avatar and all
                                // three flags at 0; only the Facebook fields are filled.
                                friends.add(new FriendsList(0, "", "", item.getString("facebook_name"),
                                        item.getString("facebook_profile_image_url"), item.getString("action"),
                                        item.getString("facebook_screen_name"), "", "", "", "", 0, 0, 0));
                            }
                            // Only real rows are counted, because the separator is always added.
                            // With 0 follow and 0 invite rows, friends holds just the separator
                            // and the empty view is made visible.
                            emptyView.setVisibility(follow.length() + invite.length() == 0 ? View.VISIBLE : View.GONE);
                            // A new adapter is built over the same friends list on each successful
                            // answer.
                            adapter = new FacebookFriendsAdapter(SearchFbAcitivity.this, SearchFbAcitivity.this, R.layout.item_friends_follow, friends);
                            listView.setAdapter(adapter);
                        } catch (Exception e) {
                            // an answer without the lists (the server refused the search)
                            loader.showError();
                        }
                    }

                    @Override
                    public final void failure(RetrofitError retrofitError) {
                        super.failure(retrofitError);
                        // A network or HTTP failure shows the error state; the list is left as it
                        // was.
                        loader.showError();
                    }

                    @Override
                    public final void onFinish() {
                    }
                });
            }

            @Override
            public final void onRequestFailed(Throwable throwable, String message) {
                // Signing failed, so the search is never sent and only the error state is shown.
                loader.showError();
            }
        });
    }

    /** Sends a follow for the tapped row's user; the adapter changes the button itself. */
    final void requestFollow(final int userId) {
        // The user id goes to followUser as its decimal string. Neither success nor failure
        // changes anything on screen here.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public final void onRequestPrepared(String timeStamp, String signature) {
                new ApiClient().restAdapter.create(UserAPI.class).followUser(timeStamp, signature, UserProfile.user_key,
                        String.valueOf(userId), new ApiCallback<String>() {
                    @Override
                    public final void success(String s, Response response) {
                        super.success(s, response);
                    }

                    @Override
                    public final void onFinish() {
                    }
                });
            }

            // A signing failure is ignored, so the follow is silently not sent.
            @Override
            public final void onRequestFailed(Throwable throwable, String message) {
            }
        });
    }
}

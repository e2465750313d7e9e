/*
 * Shows Twitter users matching the "query" intent extra in two groups: users who can be followed
 * and users who can be invited. onCreate shows a loader, signs a request and calls
 * searchTwitterFriends. A successful reply rebuilds the shared friends list as follow entries,
 * then one separator entry whose action is "batas", then invite entries. A new
 * TwitterFriendsAdapter over that list is then set on the list view. followUser sends a single
 * follow request through FollowRequestCallback and passes along the row's button. The list and
 * empty views are looked up after the request starts, and the reply callback reads them later.
 */
package com.fenvifen.fenvifen.importcontact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.fenvifen.fenvifen.login.SuggestionListTopic;
import com.fenvifen.fenvifen.objects.FriendsList;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class SearchTwitterAcitivity extends LocaleAwareActivity implements
        SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener {

    /**
     * Switches between the loading and error states for the search request.
     */
    ConnectionStateView loader;
    ListView listView;
    /**
     * Stays null until the first successful reply; each success replaces it with a new adapter.
     */
    TwitterFriendsAdapter adapter = null;
    View emptyView;
    /**
     * Holds the last "twitter_friends" object received.
     */
    JSONObject twitterFriends;
    /**
     * The adapter is built over this same list; it is cleared and refilled on each successful
     * reply.
     */
    ArrayList<FriendsList> friends = new ArrayList<FriendsList>();

    private String query;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        loader = new ConnectionStateView(this, 100);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.search_results));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives null, which is passed to the API unchanged.
        query = getIntent().getStringExtra("query");
        // A final copy, so the anonymous callbacks can capture it.
        final String query = this.query;
        // In a newly created activity the adapter is still null, so the loader is shown.
        if (adapter == null || adapter.getCount() == 0) {
            loader.showLoading();
        }
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public final void onRequestPrepared(String timeStamp, String signature) {
                new ApiClient().restAdapter.create(UserAPI.class).searchTwitterFriends(timeStamp, signature, UserProfile.user_key, query, new ApiCallback<String>() {
                    @Override
                    public final void success(String s, Response response) {
                        super.success(s, response);
                        // The loader is hidden before parsing, so a parse failure that follows can
                        // still switch it to the error view.
                        loader.hideLoading();
                        try {
                            JSONObject object = new JSONObject(s);
                            // A missing "status_lang" throws and skips the whole update, showing
                            // the error. Values other than "empty" and "success" leave the empty
                            // view's visibility as it was.
                            String message = object.getString("status_lang");
                            if (message.equals("empty")) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else if (message.equals("success")) {
                                emptyView.setVisibility(View.GONE);
                            }
                            // A missing "twitter_friends" object (the server refused the search)
                            // also ends in the outer catch: the adapter is not replaced and the
                            // error shows.
                            twitterFriends = object.getJSONObject("twitter_friends");
                            // Cleared before refilling so that repeated replies do not pile up
                            // entries.
                            friends.clear();
                            try {
                                JSONArray array = twitterFriends.optJSONArray("follow_user");
                                // optJSONArray returns null when the key is missing or is not an
                                // array; the null guard then skips the loop.
                                for (int i = 0; array != null && i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    // Any missing field throws and ends both loops through the
                                    // inner catch. For example, if the third follow item lacks
                                    // "avatar", the first two stay in the list, but the separator
                                    // and the invite users are not added. The adapter is still
                                    // built.
                                    JSONObject user = item.getJSONObject("user_detail");

                                    int userId = user.getInt("user_id");
                                    String username = user.getString("username");
                                    String avatar = user.getString("avatar");
                                    String twitterName = item.getString("twitter_name");
                                    String twitterScreenName = item.getString("twitter_screen_name");
                                    String twitterProfileImageUrl = item.getString("twitter_profile_image_url");
                                    String action = item.getString("action");
                                    int isFollow = user.getInt("is_follow");
                                    int isPrivate = user.getInt("is_private");
                                    int isPending = user.getInt("is_pending");

                                    FriendsList friend = new FriendsList(userId, username, avatar, twitterName, twitterProfileImageUrl, action,
                                            twitterScreenName, "", "", "", "",
                                            isFollow, isPrivate, isPending);
                                    // contains relies on FriendsList equality, so an entry that
                                    // matches one already in the list is skipped.
                                    if (!friends.contains(friend)) {
                                        friends.add(friend);
                                    }
                                }
                                // separator entry between users to follow and users to invite
                                FriendsList friendsList = new FriendsList(-1, "", "", "", "", "batas", "", "", "", "", "", 0, 0, 0);
                                friends.add(friendsList);

                                JSONArray inviteUsers = twitterFriends.optJSONArray("invite_user");
                                for (int i = 0; inviteUsers != null && i < inviteUsers.length(); i++) {
                                    JSONObject item = inviteUsers.getJSONObject(i);
                                    String twitterName = item.getString("twitter_name");
                                    String twitterProfileImageUrl = item.getString("twitter_profile_image_url");
                                    String twitterScreenName = item.getString("twitter_screen_name");
                                    String action = item.getString("action");
                                    // Invite entries have no app account, so the user id is 0 and
                                    // the follow, private and pending flags are 0.
                                    FriendsList friend = new FriendsList(0, "", "", twitterName, twitterProfileImageUrl, action,
                                            twitterScreenName, "", "", "", "",
                                            0, 0, 0);
                                    if (!friends.contains(friend)) {
                                        friends.add(friend);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                            // Both context arguments are this activity.
                            adapter = new TwitterFriendsAdapter(SearchTwitterAcitivity.this, SearchTwitterAcitivity.this, R.layout.item_friends_follow, friends);
                            listView.setAdapter(adapter);
                        } catch (JSONException e) {
                            // JSON errors from the status or the friends object show the error
                            // view. Other exceptions are caught without changing the view.
                            loader.showError();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public final void failure(RetrofitError retrofitError) {
                        super.failure(retrofitError);
                        // A network or HTTP failure shows the error view. The previous list, if
                        // any, stays in place.
                        loader.showError();
                    }

                    @Override
                    public final void onFinish() {

                    }
                });
            }

            @Override
            public final void onRequestFailed(Throwable throwable, String message) {
                // The search is never sent when signing fails, so the error view is shown
                // directly.
                loader.showError();
            }
        });
        listView = (ListView) findViewById(R.id.listviewCariImport);
        emptyView = findViewById(R.id.pagerEmpty);
    }


    /**
     * Home closes the screen and the suggestion item opens the topic suggestions. Both return
     * false after handling; any other item is left to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_sugges:
                startActivity(new Intent(getApplicationContext(), SuggestionListTopic.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This menu has no search entry, so a new search cannot be started from this screen.
        getMenuInflater().inflate(R.menu.header__menu_no_search, menu);
        return true;
    }

    // sends a follow request for the given user and updates the button with the result
    final void followUser(int userId, ProgressButton button) {
        // A new signer is used for each follow. FollowRequestCallback holds this activity and the
        // button until the reply arrives.
        new RequestSigner("user").prepareRequest(new FollowRequestCallback(this, userId, button));
    }

    /**
     * Each of these listener methods returns false, which leaves the default SearchView behaviour
     * in place.
     */
    @Override
    public final boolean onQueryTextChange(final String newText) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        return false;
    }

    @Override
    public final boolean onSuggestionClick(final int position) {
        return false;
    }

    @Override
    public final boolean onSuggestionSelect(final int position) {
        return false;
    }
}

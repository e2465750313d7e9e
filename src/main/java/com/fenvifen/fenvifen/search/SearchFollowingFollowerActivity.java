/*
 * Shows one user's following list, follower list or favorited streams, filtered by a search query
 * and chosen by the "type" intent extra, and pages through the server's results as the list
 * scrolls. loadPage signs each request, stores or appends each "friends" page into results, and
 * rebuilds parallel per-row arrays that the list adapter and FollowActionCallback use by row
 * position. The page counter and the hasMore and loading flags decide when the scroll listener may
 * fetch the next page. Submitting a new query in the toolbar search view restarts from page 1, and
 * typing shows suggestion popups.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.objects.PreloaderView;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFollowingFollowerActivity extends BaseActivity
        implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    private Toolbar toolbar;
    SearchFollowingFollowerAdapter adapter;
    ConnectionStateView refresher;
    ListView listView;
    PreloaderView preloader;
    JSONArray results;
    /**
     * hasMore becomes true only after a page of 20 or more rows arrives, and loading blocks a
     * second request while one is in flight. page is the next page to fetch.
     */
    boolean hasMore = false;
    boolean loading = false;
    int page = 1;
    /**
     * userKey goes with every request, and username names the user whose lists are searched.
     */
    String query, type, userKey = "0", username = "";
    /**
     * Parallel arrays rebuilt after each page from all of results, so index i in each one
     * describes row i.
     */
    int[] userIds, isPending, isFollow, isPrivate, verified;
    String[] usernames, names, avatars;
    SearchSuggestionPopup suggestionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_search);

        userKey = UserProfile.user_key;
        // Guests have an empty key, so the server is sent "0" instead.
        if (UserProfile.user_key.length() == 0) userKey = "0";

        query = getIntent().getStringExtra("query");
        type = getIntent().getStringExtra("type");
        username = getIntent().getStringExtra("username");

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any other type leaves the toolbar title unchanged.
        if (type.equalsIgnoreCase("following"))
            toolbar.setTitle(getString(R.string.search_following));
        else if (type.equalsIgnoreCase("follower"))
            toolbar.setTitle(getString(R.string.search_follower));
        else if (type.equalsIgnoreCase("group"))
            toolbar.setTitle(getString(R.string.search_joined_group));
        else if (type.equalsIgnoreCase("stream"))
            toolbar.setTitle(getString(R.string.search_favorited_stream));

        toolbar.setSubtitle(query);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refresher = new ConnectionStateView(this, 100);

        listView = (ListView) findViewById(R.id.lv_SearchResults);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past results.length() belong to the preloader footer, which has
                // no profile to open.
                if (position < results.length()) {
                    // UserProfileActivity receives the user as {"author": {user_id, username,
                    // avatar}} in the "JSON" extra. A missing key throws, and the catch drops the
                    // tap.
                    JSONObject author = new JSONObject(), item = new JSONObject();
                    try {
                        author.put("user_id",
                                results.optJSONObject(position).getString("user_id"));
                        author.put("username",
                                results.optJSONObject(position).getString("username"));
                        author.put("avatar",
                                results.optJSONObject(position).getString("avatar"));
                        item.put("author", author);
                        Intent intent = new Intent();
                        intent.setClass(SearchFollowingFollowerActivity.this,
                                UserProfileActivity.class);
                        intent.putExtra("JSON", item.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                    }
                }
            }
        });

        preloader = new PreloaderView(getApplicationContext());
        preloader.setVisibility(View.GONE);
        // The footer is added before setAdapter, since older Android versions reject addFooterView
        // once an adapter is set.
        listView.addFooterView(preloader);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // totalItemCount includes the footer. This fires when the last row is on screen,
                // e.g. 15 + 5 == 20. The zero checks skip the empty-list callback that comes
                // before any data.
                if (firstVisibleItem+visibleItemCount!=0 && totalItemCount!=0 && firstVisibleItem+visibleItemCount==totalItemCount) {
                    // With a request in flight, or after the last page, reaching the end of the
                    // list does nothing.
                    if (hasMore && !loading) {
                        loadPage(page);
                    }
                }
            }
        });

        // Requests page 1. The adapter is attached just after, and the reply reaches it through
        // notifyDataSetChanged.
        loadPage(page);

        adapter = new SearchFollowingFollowerAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * The toolbar holds only the search field; a new query searches the same list again and typing
     * shows the suggestion popup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_search, menu);
        menu.findItem(R.id.menu_launcher).setVisible(false);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        suggestionHelper = new SearchSuggestionPopup(this, searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Resetting page to 1 makes the next reply replace results instead of appending, so rows
        // of the old query are dropped.
        query = s;
        page = 1;
        results = new JSONArray();
        adapter.notifyDataSetChanged();
        loadPage(1);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Open popups are closed first so only one kind shows: prefix suggestions for non-empty
        // text, or saved searches for an empty field.
        suggestionHelper.dismissPopups();
        if (s.length() > 0) {
            suggestionHelper.queryText = s;
            suggestionHelper.updateSuggestions();
            suggestionHelper.setupPrefixPopup();
            suggestionHelper.showPrefixPopup();
        } else {
            suggestionHelper.loadSavedSearches();
            suggestionHelper.setupSearchPopup();
            suggestionHelper.showSearchPopup();
        }

        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Returning true marks a suggestion click as handled, so SearchView skips its default
        // action for it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadPage(final int pageNumber) {
        // Only the first page shows the full-screen loading and error states. Later pages rely on
        // the footer preloader.
        if (pageNumber == 1) {
            refresher.showLoading();
        }

        // Cleared in onFinish once the request completes, whether it succeeded or failed.
        loading = true;
        toolbar.setSubtitle(query);
        new RequestSigner("user").prepareRequest(new RequestCallback() {

            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient client = new ApiClient();
                // Following, follower and stream searches all answer with a "friends" page.
                ApiCallback<String> callback = new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        refresher.hideLoading();
                        loading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (pageNumber == 1) {
                            refresher.showError();
                        }
                        super.failure(error);
                    }

                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            JSONObject json = new JSONObject(s);
                            // len is this page's own row count, used below to decide whether
                            // another page exists.
                            int len = json.getJSONArray("friends").length();
                            if (pageNumber==1) {
                                results = json.getJSONArray("friends");
                            } else {
                                JSONArray friends = json.getJSONArray("friends");
                                for (int i = 0; i < friends.length(); i++) {
                                    results.put(friends.getJSONObject(i));
                                }
                            }

                            // A page shorter than 20 is treated as the last. The footer is
                            // removed, so the end-of-list test then meets the last data row. For
                            // example, 20 rows on page 1 sets hasMore and moves page to 2, and 7
                            // rows on page 2 ends paging with 27 rows in results.
                            if (len < 20) {
                                hasMore = false;
                                preloader.setVisibility(View.GONE);
                                listView.removeFooterView(preloader);
                            } else {
                                preloader.setVisibility(View.VISIBLE);
                                hasMore = true;
                            }
                            View tv = findViewById(R.id.tvEmpty);

                            if (results.length() > 0) {
                                tv.setVisibility(View.GONE);
                            } else {
                                tv.setVisibility(View.VISIBLE);
                            }

                            // The arrays are sized to every row loaded so far, 27 in the example
                            // above, and refilled from scratch. optInt and optString give 0 or an
                            // empty string for missing fields.
                            int length = results.length();

                            userIds = new int[length];
                            usernames = new String[length];
                            names = new String[length];
                            avatars = new String[length];
                            isPending = new int[length];
                            isFollow = new int[length];
                            isPrivate = new int[length];
                            verified = new int[length];

                            try {
                                for (int i = 0; i < length; i++) {

                                    JSONObject item = results.getJSONObject(i);
                                    userIds[i] = item.optInt("user_id");
                                    usernames[i] = item.optString("username");
                                    names[i] = item.optString("name");
                                    avatars[i] = item.optString("avatar");
                                    isFollow[i] = item.optInt("is_follow");
                                    isPrivate[i] = item.optInt("is_private");
                                    verified[i] = item.optInt("verified");
                                    isPending[i] = item.optInt("is_pending");
                                }
                            } catch (JSONException e) {
                                AppUtils.noop();
                            }
                            adapter.notifyDataSetChanged();
                            // Advances only after a page has parsed, so a failed or unparseable
                            // reply leaves the same page number for the next scroll.
                            page += 1;
                        } catch (JSONException e) {
                        }
                    }
                };

                // The action names search_following and search_follower choose the list on the
                // server. Streams use their own endpoint with the same paging arguments.
                if (type.equalsIgnoreCase("following")) {
                    UserAPI userApi = client.restAdapter.create(UserAPI.class);
                    userApi.searchFollowingFollower(timestamp, signature, userKey,
                            "search_following", username, query, String.valueOf(pageNumber), callback);

                } else if (type.equalsIgnoreCase("follower")) {
                    UserAPI userApi = client.restAdapter.create(UserAPI.class);
                    userApi.searchFollowingFollower(timestamp, signature, userKey,
                            "search_follower", username, query, String.valueOf(pageNumber), callback);

                } else if (type.equalsIgnoreCase("group")) {
                } else if (type.equalsIgnoreCase("stream")) {
                    StreamAPI streamApi = client.restAdapter.create(StreamAPI.class);
                    streamApi.searchFavoritedStream(timestamp, signature, userKey, username,
                            query, String.valueOf(pageNumber), callback);
                }
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {

            }
        });
    }

    /**
     * Puts the button into its progress state, then hands the signed request to
     * FollowActionCallback. That callback sends the request and clears the progress state once a
     * reply parses.
     */
    static void followUser(SearchFollowingFollowerActivity activity, int userId, String action,
                           ProgressButton button, int position) {
        button.setIsOnProgress(true);
        new RequestSigner("user").prepareRequest(
                new FollowActionCallback(activity, action, userId, button, position));
    }

    @Override
    protected void onConnectivityChanged(boolean hasConnectivity) {

    }
}

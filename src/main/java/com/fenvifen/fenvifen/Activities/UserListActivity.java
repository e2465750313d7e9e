/*
 * Shows a paged list of users from one of four sources chosen by intent extras: the users attached
 * to a notification, the friends of a bangsa, its friends of friends, or its nearby friends found
 * by latitude and longitude. onCreate reads the extras, sets up the toolbar, search box and FAB,
 * and starts the first load; later loads come from the list's load-more callback and from
 * submitting the search box. Each loader gets a timestamp and signature from RequestSigner, calls
 * the matching Retrofit interface inside onRequestPrepared, turns the JSON reply into User objects
 * and appends them to the users list, emptying it first when the list view is on page 1. Loads
 * share state through the users list, the friendsJson array, the paging number kept by
 * LoadMoreListView and the last submitted searchQuery.
 */
package com.fenvifen.fenvifen.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.BangsaAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserListActivity extends BaseActivity {
    LoadMoreListView listView;
    UserListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Users gathered over every page of the current list. A reply for page 1 empties it before
     * adding, and submitting a search empties it at once.
     */
    ArrayList<User> users = new ArrayList<>();
    /**
     * Holds the user array of the latest reply. Each loader replaces it page by page, and resets
     * it to an empty array when parsing the reply or signing the request fails.
     */
    JSONArray friendsJson = new JSONArray();
    private boolean isFetching = false;
    ConnectionStateView loadingHelper;
    /**
     * Taken from anonymous_user_count on each successful notification reply; the friend loaders
     * leave it as it is.
     */
    int anonymousUserCount;
    /**
     * Comes from the notification_id extra, which defaults to 0. Any value above 0 puts the screen
     * in notification mode: loadUsers fetches that notification's users, and the search row and
     * FAB are hidden.
     */
    int notificationId;
    int position;
    String bangsaId;
    FenvifenSearchBox searchBox;
    /**
     * Last text submitted from the search box, starting empty. loadUsers passes it again on
     * load-more, so later pages keep the same filter.
     */
    private String searchQuery = "";
    /**
     * Each of these three flags selects its list type when it is 1. If more than one is 1, friends
     * wins over friends of friends, which wins over nearby, both in loadUsers and in the search
     * listener. If none is 1 and there is no notification, no load is started.
     */
    int isBangsaFriends;
    int isBangsaFriendsNearby;
    int isBangsaFriendsOfFriends;
    /**
     * Read from the intent only when isBangsaFriendsNearby is 1; otherwise both stay 0.0.
     */
    double longitude, latitude;
    private boolean isInitialized = false;
    private RelativeLayout searchLayout;
    private CommunityFabController fabHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String subtitle = getIntent().getStringExtra("subtitle");
        // The default of 0 keeps the screen out of notification mode when the extra is absent.
        notificationId = getIntent().getIntExtra("notification_id", 0);
        new StringBuilder("notification_id:").append(String.valueOf(notificationId));
        AppUtils.log();
        position = getIntent().getIntExtra("position", 0);
        bangsaId = getIntent().getStringExtra("bangsa_id");
        new StringBuilder("bangsa_id:").append(String.valueOf(bangsaId));
        AppUtils.log();
        isBangsaFriends = getIntent().getIntExtra("is_bangsa_friends", 0);
        isBangsaFriendsNearby = getIntent().getIntExtra("is_bangsa_friends_nearby", 0);
        // Coordinates are read only for the nearby list, because only loadNearbyFriends sends
        // them.
        if (isBangsaFriendsNearby == 1) {
            longitude = getIntent().getDoubleExtra("longitude", 0);
            latitude = getIntent().getDoubleExtra("latitude", 0);
        }
        isBangsaFriendsOfFriends = getIntent().getIntExtra("is_bangsa_friends_of_friends", 0);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_get_follower_following);
        searchLayout = (RelativeLayout) findViewById(R.id.laySearch);
        fabHelper = new CommunityFabController(UserListActivity.this, R.id.fab);
        fabHelper.setPendingPost(true);
        // In notification mode the intent title is replaced by the notification string, and the
        // search row and FAB are removed from the layout. No search can then be submitted, which
        // matters because the search listener calls only the friend loaders.
        if (notificationId > 0) {
            title = getString(R.string.notification);
            searchLayout.setVisibility(View.GONE);
            fabHelper.fab.setVisibility(View.GONE);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back navigation only finishes the activity and sets no result, unlike
        // returnClickListener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingHelper = new ConnectionStateView(this, 100);
        searchBox = (FenvifenSearchBox) findViewById(R.id.txtSearch);
        searchBox.clearFocus();
        // Every editor action restarts the list, even with empty text: it stores the query, resets
        // paging to 1, empties users, hides the keyboard and calls the loader picked by the flags.
        // It calls that loader directly, not through loadUsers, so the notification branch is
        // never reached from here. Returning true consumes the action.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                String text = v.getText().toString();
                searchQuery = text;
                // Paging has to return to 1 before the loader runs. The request then asks for the
                // first page, and the reply handler treats it as page 1 and clears users.
                listView.setPagingNumber(1);
                if (text.length() > 0) {
                    users.clear();
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(getApplicationContext(), searchBox);
                } else {
                    users.clear();
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(getApplicationContext(), searchBox);
                }
                if (isBangsaFriends == 1) {
                    loadFriends(text);
                } else if (isBangsaFriendsOfFriends == 1) {
                    loadFriendsOfFriends(text);
                } else if (isBangsaFriendsNearby == 1) {
                    loadNearbyFriends(text);
                }
                // A second keyboard hide through InputMethodManager. With HIDE_IMPLICIT_ONLY it
                // hides the keyboard only if it was shown implicitly.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                return true;
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        // The pull gesture is turned off. The setRefreshing(false) calls in the loaders only make
        // sure no spinner is left showing.
        swipeRefresh.setEnabled(false);
        // Load-more goes through loadUsers, so each later page uses the current paging number, the
        // stored searchQuery and the same mode as the first load.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUsers();
            }
        });
        // Starts the first load with the paging number the list view holds at start and an empty
        // query.
        loadUsers();
        adapter = new UserListAdapter(this, UserListActivity.this, R.layout.item_list);
        listView.setAdapter(adapter);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Footer offset for the quick-return FAB is the tab height plus 4 dp in pixels. For
        // example, a tab height of 112 px on a screen where 4 dp is 8 px gives 120.
        int fooerTop = tabHeight + ViewUtils.dpToPx(getApplicationContext(), 4);
        listView.setOnScrollListener(new QuickReturnBuilder(ScrollConfig.defaultConfig).setFooterHeight(fooerTop).setFooterView(fabHelper.fab).setAutoHide(true).build());
    }

    /**
     * Connectivity changes are ignored. Loads start only from onCreate, load-more and search
     * submit.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    /**
     * Entry point for the first load and every load-more. In notification mode (notificationId >
     * 0) it fetches the users of that notification and returns. Otherwise it runs the list type
     * picked by the intent flags with the last submitted search query.
     */
    final void loadUsers() {
        if (notificationId > 0) {
            // The full-screen loading view is shown only while the list is empty, so loading a
            // later page keeps the rows already shown in view.
            if (users.size() == 0) {
                loadingHelper.showLoading();
            }
            // The signer supplies the timestamp and signature that go with the user key on each
            // call. The API request is built only once onRequestPrepared delivers them.
            final RequestSigner request = new RequestSigner("user");
            request.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String timestamp, String signature) {
                    ApiClient client = new ApiClient();
                    UserAPI api = client.restAdapter.create(UserAPI.class);
                    String paging = null;
                    // A paging number of 0 is sent as null rather than "0"; any other value is
                    // sent as its decimal text.
                    if (listView.getPagingNumber() != 0) {
                        paging = String.valueOf(listView.getPagingNumber());
                    }
                    api.getNotificationDetail(timestamp, signature, UserProfile.user_key, String.valueOf(notificationId), paging, new ApiCallback<String>() {
                        @Override
                        public void onFinish() {
                            loadingHelper.hideLoading();
                            listView.disableLoadmore();
                            swipeRefresh.setRefreshing(false);
                            // The connection toast depends on request.state. Failure and
                            // onRequestFailed set it to RUNNING, and a reply with status 200 sets
                            // it to IDLE.
                            if (request.state == SyncState.RUNNING) {
                                if (getApplicationContext() != null) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Marks the request as failed so that onFinish's state check sees it.
                            request.state = SyncState.RUNNING;
                            loadingHelper.showError();
                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            super.failure(error);
                        }

                        @Override
                        public void success(String s, Response response) {
                            try {
                                JSONObject json = new JSONObject(s);
                                // optInt returns 0 when status is missing or not a number, so such
                                // replies take the non-200 branch.
                                int status = json.optInt("status");
                                if (status == 200) {
                                    request.state = SyncState.IDLE;
                                    // getJSONArray and getInt throw JSONException when user_list
                                    // or anonymous_user_count is missing. That skips to the catch
                                    // at the end, leaving users and the adapter as they were for
                                    // this reply.
                                    JSONArray original_data_array = json.getJSONArray("user_list");
                                    anonymousUserCount = json.getInt("anonymous_user_count");
                                    boolean is_join_group = false;
                                    // is_join_group is set to false just above, so friendsJson
                                    // becomes this reply's array and the loop converts only this
                                    // page. The append branch would instead keep adding to the
                                    // existing array.
                                    if (is_join_group) {
                                        for (int i = 0; i < original_data_array.length(); i++) {
                                            JSONObject original_object = original_data_array.getJSONObject(i);
                                            friendsJson.put(original_object);
                                        }
                                    } else {
                                        friendsJson = original_data_array;
                                    }
                                    // Page 1 replaces the list; any other page appends to it.
                                    if (listView.getPagingNumber() == 1) {
                                        users.clear();
                                    }
                                    for (int i = 0; i < friendsJson.length(); i++) {
                                        try {
                                            JSONObject friend = friendsJson.getJSONObject(i);
                                            // optJSONObject returns null when avatar, action or
                                            // verified is missing or not an object. The
                                            // NullPointerException that follows is caught below,
                                            // and that entry is dropped. A user without verified
                                            // is built but never added.
                                            try {
                                                User user = new User(
                                                        friend.optInt("id"),
                                                        friend.optString("username"),
                                                        friend.optString("name"),
                                                        friend.optJSONObject("avatar").optString("small"),
                                                        friend.optJSONObject("action").optBoolean("is_follow") ? 1 : 0,
                                                        friend.optBoolean("is_private") ? 1 : 0,
                                                        friend.optJSONObject("action").optBoolean("is_pending") ? 1 : 0,
                                                        0

                                                );
                                                user.setVerified_data(friend.optJSONObject("verified"));
                                                user.setUrl_verified(friend.optJSONObject("verified").optString("file_url"));
                                                // optInt gives 0 for a missing or non-numeric id, so
                                                // such entries are left out.
                                                if (user.getUser_id() > 0) {
                                                    users.add(user);
                                                }
                                            } catch (NullPointerException e) {
                                            }
                                            friend.optString("username");
                                            AppUtils.log();
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    //check for more users pagination
                                    int size = original_data_array.length();
                                    // More pages are allowed only when this reply held more than
                                    // 20 entries. For example, 21 entries keep load-more on, while
                                    // 20 or fewer turn it off.
                                    listView.setCanLoadMore(size <= 20 ? false : true);
                                } else {
                                    // A non-200 reply on page 1 shows the empty-data message. On a
                                    // later page it only turns load-more off and keeps the rows
                                    // already loaded.
                                    if (listView.getPagingNumber() == 1)
                                        loadingHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                    else {
                                        listView.disableLoadmore();
                                        listView.setCanLoadMore(false);
                                    }
                                }
                            } catch (JSONException e) {
                                // On malformed JSON only friendsJson is reset; users keeps its
                                // earlier contents.
                                friendsJson = new JSONArray();
                            }
                            // The base success handler runs after parsing, whether or not parsing
                            // succeeded.
                            super.success(s, response);
                        }
                    });
                }

                @Override
                public void onRequestFailed(Throwable error, String errorMessage) {
                    // Signing failed, so no API call is made. The state is marked failed and
                    // friendsJson is cleared, while users is left as it was.
                    request.state = SyncState.RUNNING;
                    friendsJson = new JSONArray();
                }
            });
            return;
        }
        // Same priority as the search listener, using the last submitted query.
        if (isBangsaFriends == 1) {
            loadFriends(searchQuery);
        } else if (isBangsaFriendsOfFriends == 1) {
            loadFriendsOfFriends(searchQuery);
        } else if (isBangsaFriendsNearby == 1) {
            loadNearbyFriends(searchQuery);
        }
    }

    /**
     * Fetches one page of nearby friends for bangsaId. It sends the current paging number, the
     * query and the stored latitude and longitude, and merges the friend_list reply into users as
     * the other loaders do.
     */
    private void loadNearbyFriends(final String query) {
        if (users.size() == 0) {
            loadingHelper.showLoading();
        }
        final RequestSigner request = new RequestSigner("bangsa");
        request.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient apiClient = new ApiClient();
                BangsaAPI api = apiClient.restAdapter.create(BangsaAPI.class);
                api.getFriendsNearby(timestamp, signature, UserProfile.user_key, bangsaId, String.valueOf(listView.getPagingNumber()), query, latitude, longitude, new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call only switches the loading view to its error state and
                        // logs. There is no toast here, and request.state is not changed.
                        loadingHelper.showError();
                        new StringBuilder("Reg 2 ").append(error.toString());
                        AppUtils.log();
                    }

                    @Override
                    public void onFinish() {
                        AppUtils.log();
                        loadingHelper.hideLoading();
                        // Unlike the other friend loaders, this one also tells the list view the
                        // load-more round is complete before disabling it.
                        listView.onLoadMoreComplete();
                        listView.disableLoadmore();
                    }

                    @Override
                    public void success(String s, Response response) {

                        // Here the base success handler runs before parsing, not after as in the
                        // notification loader.
                        super.success(s, response);
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.optInt("status");
                            if (status == 200) {
                                // A missing friend_list throws JSONException, and the catch at the
                                // end resets friendsJson without touching users.
                                JSONArray original_data_array = json.getJSONArray("friend_list");
                                boolean is_join_group = false;
                                if (is_join_group) {
                                    for (int i = 0; i < original_data_array.length(); i++) {
                                        JSONObject original_object = original_data_array.getJSONObject(i);
                                        new StringBuilder("jsonObject:").append(original_object.toString());
                                        AppUtils.log();
                                        friendsJson.put(original_object);
                                    }
                                } else {
                                    friendsJson = original_data_array;
                                }
                                if (listView.getPagingNumber() == 1) {
                                    users.clear();
                                }
                                // The same conversion as the other loaders: entries missing
                                // avatar, action or verified are dropped, as are entries whose id
                                // is not above 0.
                                for (int i = 0; i < friendsJson.length(); i++) {
                                    try {
                                        JSONObject friend = friendsJson.getJSONObject(i);
                                        try {
                                            User user = new User(
                                                    friend.optInt("id"),
                                                    friend.optString("username"),
                                                    friend.optString("name"),
                                                    friend.optJSONObject("avatar").optString("small"),
                                                    friend.optJSONObject("action").optBoolean("is_follow") ? 1 : 0,
                                                    friend.optBoolean("is_private") ? 1 : 0,
                                                    friend.optJSONObject("action").optBoolean("is_pending") ? 1 : 0,
                                                    0
                                            );
                                            user.setVerified_data(friend.optJSONObject("verified"));
                                            user.setUrl_verified(friend.optJSONObject("verified").optString("file_url"));
                                            if (user.getUser_id() > 0) {
                                                users.add(user);
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                        friend.optString("username");
                                        AppUtils.log();
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                int size = original_data_array.length();
                                // The threshold here is 15: a reply of 16 or more entries allows
                                // another page, and 15 or fewer stops it.
                                listView.setCanLoadMore(size <= 15 ? false : true);
                            } else {
                                if (listView.getPagingNumber() == 1)
                                    loadingHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                else {
                                    // A non-200 reply on a later page shuts load-more down instead
                                    // of only disabling it.
                                    listView.shutDownLoadMore();
                                    listView.setPadding(0, 0, 0, AppUtils.dpToPixels(32)); //compensate loadmore footer view
                                }
                            }
                            // Inside the try, so a parse error skips this call.
                            swipeRefresh.setRefreshing(false);
                        } catch (JSONException e) {
                            friendsJson = new JSONArray();
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String errorMessage) {
                request.state = SyncState.RUNNING;
                friendsJson = new JSONArray();
            }
        });
    }

    /**
     * Fetches one page of friends of friends for bangsaId with the current paging number and
     * query. Results go into users with the same page-1 clearing and entry filtering as the other
     * loaders.
     */
    final void loadFriendsOfFriends(final String query) {
        if (users.size() == 0) {
            loadingHelper.showLoading();
        }
        final RequestSigner request = new RequestSigner("bangsa");
        request.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient apiClient = new ApiClient();
                BangsaAPI api = apiClient.restAdapter.create(BangsaAPI.class);
                api.getFriendsOfFriends(timestamp, signature, UserProfile.user_key, String.valueOf(bangsaId), String.valueOf(listView.getPagingNumber()), query, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        AppUtils.log();
                        loadingHelper.hideLoading();
                        // Clears the loading view and any refresh spinner, and disables load-more,
                        // whatever the outcome of the call.
                        swipeRefresh.setRefreshing(false);
                        listView.disableLoadmore();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call only shows the error state and logs; there is no toast or
                        // state change.
                        loadingHelper.showError();
                        new StringBuilder("Reg 2 ").append(error.toString());
                        AppUtils.log();
                    }

                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.optInt("status");
                            if (status == 200) {
                                // A missing friend_list throws JSONException, which is caught at
                                // the end and resets friendsJson.
                                JSONArray original_data_array = json.getJSONArray("friend_list");
                                boolean is_join_group = false;
                                if (is_join_group) {
                                    AppUtils.log();
                                    for (int i = 0; i < original_data_array.length(); i++) {
                                        JSONObject original_object = original_data_array.getJSONObject(i);
                                        friendsJson.put(original_object);
                                    }
                                } else {
                                    AppUtils.log();
                                    friendsJson = original_data_array;
                                }
                                // Page 1 replaces the list; later pages append.
                                if (listView.getPagingNumber() == 1) {
                                    users.clear();
                                }
                                for (int i = 0; i < friendsJson.length(); i++) {
                                    try {
                                        JSONObject friend = friendsJson.getJSONObject(i);
                                        try {
                                            User user = new User(
                                                    friend.optInt("id"),
                                                    friend.optString("username"),
                                                    friend.optString("name"),
                                                    friend.optJSONObject("avatar").optString("small"),
                                                    friend.optJSONObject("action").optBoolean("is_follow") ? 1 : 0,
                                                    friend.optBoolean("is_private") ? 1 : 0,
                                                    friend.optJSONObject("action").optBoolean("is_pending") ? 1 : 0,
                                                    0
                                            );
                                            user.setVerified_data(friend.optJSONObject("verified"));
                                            user.setUrl_verified(friend.optJSONObject("verified").optString("file_url"));
                                            if (user.getUser_id() > 0) {
                                                users.add(user);
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                        friend.optString("username");
                                        AppUtils.log();
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                int size = original_data_array.length();
                                // Another page is allowed only when this reply held more than 19
                                // entries. For example, 20 entries keep load-more on, while 19
                                // turn it off.
                                listView.setCanLoadMore(size <= 19 ? false : true);
                            } else {
                                // On page 1 an empty or failed status shows the empty message. On
                                // later pages load-more is shut down and bottom padding is added.
                                if (listView.getPagingNumber() == 1)
                                    loadingHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                else {
                                    listView.shutDownLoadMore();
                                    listView.setPadding(0, 0, 0, AppUtils.dpToPixels(32)); //compensate loadmore footer view
                                }
                            }
                        } catch (JSONException e) {
                            friendsJson = new JSONArray();
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String errorMessage) {
                request.state = SyncState.RUNNING;
                friendsJson = new JSONArray();
            }
        });
    }

    /**
     * Fetches one page of friends for bangsaId with the current paging number and query, and
     * merges the friend_list reply into users.
     */
    private void loadFriends(final String query) {
        if (users.size() == 0) {
            loadingHelper.showLoading();
        }
        final RequestSigner request = new RequestSigner("bangsa");
        request.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient apiClient = new ApiClient();
                BangsaAPI api = apiClient.restAdapter.create(BangsaAPI.class);
                // bangsaId is passed directly here, while loadFriendsOfFriends wraps it in
                // String.valueOf.
                api.getFriends(timestamp, signature, UserProfile.user_key, bangsaId, String.valueOf(listView.getPagingNumber()), query, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        AppUtils.log();
                        loadingHelper.hideLoading();
                        swipeRefresh.setRefreshing(false);
                        // Disables load-more after each call, whatever its outcome.
                        listView.disableLoadmore();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call only shows the error state and logs; request.state is not
                        // changed.
                        loadingHelper.showError();
                        new StringBuilder("Reg 2 ").append(error.toString());
                        AppUtils.log();
                    }

                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.optInt("status");
                            if (status == 200) {
                                JSONArray original_data_array = json.getJSONArray("friend_list");
                                boolean is_join_group = false;
                                if (is_join_group) {
                                    for (int i = 0; i < original_data_array.length(); i++) {
                                        JSONObject original_object = original_data_array.getJSONObject(i);
                                        friendsJson.put(original_object);
                                    }
                                } else {
                                    friendsJson = original_data_array;
                                }
                                // Page 1 replaces the list; later pages append.
                                if (listView.getPagingNumber() == 1) {
                                    users.clear();
                                }
                                for (int i = 0; i < friendsJson.length(); i++) {
                                    try {
                                        JSONObject friend = friendsJson.getJSONObject(i);
                                        try {
                                            User user = new User(
                                                    friend.optInt("id"),
                                                    friend.optString("username"),
                                                    friend.optString("name"),
                                                    friend.optJSONObject("avatar").optString("small"),
                                                    friend.optJSONObject("action").optBoolean("is_follow") ? 1 : 0,
                                                    friend.optBoolean("is_private") ? 1 : 0,
                                                    friend.optJSONObject("action").optBoolean("is_pending") ? 1 : 0,
                                                    0
                                            );
                                            user.setVerified_data(friend.optJSONObject("verified"));
                                            user.setUrl_verified(friend.optJSONObject("verified").optString("file_url"));
                                            // Entries whose id is 0 or missing are left out, as in
                                            // the other loaders.
                                            if (user.getUser_id() > 0) {
                                                users.add(user);
                                            }
                                        } catch (NullPointerException e) {
                                        }
                                        friend.optString("username");
                                        AppUtils.log();
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                int size = original_data_array.length();
                                // The same more-than-19 rule as friends of friends: 20 entries
                                // allow another page, and 19 do not.
                                listView.setCanLoadMore(size <= 19 ? false : true);
                            } else {
                                if (listView.getPagingNumber() == 1)
                                    loadingHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                else {
                                    listView.shutDownLoadMore();
                                    listView.setPadding(0, 0, 0, AppUtils.dpToPixels(32)); //compensate loadmore footer view
                                }
                            }
                        } catch (JSONException e) {
                            friendsJson = new JSONArray();
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String errorMessage) {
                // Signing failed, so no call is made. The state is marked failed and friendsJson
                // is cleared, while users is left as it was.
                request.state = SyncState.RUNNING;
                friendsJson = new JSONArray();
            }
        });
    }

    /**
     * Returns RESULT_OK to the caller with the launching intent, which now also carries
     * notification_id and position, then closes the screen. position is the value from the intent,
     * or 0 when that extra was absent.
     */
    View.OnClickListener returnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = getIntent();
            intent.putExtra("notification_id", notificationId);
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}

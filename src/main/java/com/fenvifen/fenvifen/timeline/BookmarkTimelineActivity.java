/*
 * Shows one user's bookmarked posts as a paged list with pull-to-refresh and a load-more footer.
 * The username comes from the "user_name" intent extra. loadBookmarks fetches the first page
 * through a signed UserAPI request and rebuilds the in-memory statuses list. The load-more
 * listener requests later pages using lastBookmarkId as the cursor and appends to that list. On
 * the logged-in user's own list, later pages are also saved through the Statuses DAO, and
 * onActivityResult reloads from that store. Each request's outcome is decided in its onFinish
 * callback from the signer state, the unauthorized flag and the list size.
 */
package com.fenvifen.fenvifen.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The first-page load, the pager and onActivityResult all change statuses, and each change is
 * followed by adapter.notifyDataSetChanged().
 */
public class BookmarkTimelineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    ConnectionStateView loadingIndicator;
    /**
     * Holds the array from the latest successful first-page load; the pager reads its own local
     * array instead.
     */
    JSONArray results;
    LoadMoreListView listView;
    BookmarkTimelineAdapter adapter;
    /**
     * Paging cursor: the bookmark_id of the last row added by any load path, 0 before anything has
     * loaded.
     */
    int lastBookmarkId = 0;
    List<Statuses> statuses = new ArrayList<>();
    /**
     * Stays empty when the intent has no "user_name" extra, and is compared with
     * UserProfile.username throughout to tell the user's own list from someone else's.
     */
    String username = "";
    private LinearLayout privateWarningLayout;
    private CommunityFabController fabController;
    /**
     * 1 marks a private profile. Combined with a username other than the logged-in user's, it
     * hides the list behind the warning layout.
     */
    private int privateFlag = 0;
    /**
     * Assigned at the end of onCreate, so it holds the most recently created screen.
     */
    public static BookmarkTimelineActivity instance;
    /**
     * Set on a 401 reply, and it suppresses the error and empty views in onFinish. Nothing in this
     * class sets it back to false.
     */
    boolean unauthorized = false;

    /**
     * Scrolls smoothly to the first row and refetches page one, which replaces the rows loaded so
     * far.
     */
    public final void scrollToTop() {
        listView.smoothScrollToPosition(0);
        loadBookmarks();
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules the close, so the setup below still runs for this call.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        // Without a "user_name" extra the activity finishes and username keeps its empty default.
        if (getIntent().getStringExtra("user_name") != null) {
            username = getIntent().getStringExtra("user_name");
        } else {
            finish();
        }

        // A missing "is_private" extra reads as 0, which is treated as a public profile.
        privateFlag = getIntent().getIntExtra("is_private", 0);

        setContentView(R.layout.activity_timeline_bookmark);

        fabController = new CommunityFabController(this, R.id.fab);

        loadingIndicator = new ConnectionStateView(BookmarkTimelineActivity.this, 100);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        // The FAB controller is given the list and its scroll listener, so it reacts to list
        // scrolling.
        fabController.setListView(listView);
        fabController.attachScrollListener(true);

        //  Use ListView OnLoadMoreListener
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
        // Fetches the next page after lastBookmarkId and appends it. Own-profile pages go through
        // addBookmarks, and other users' pages are kept in memory only.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // A new signer is made for each request, and its state field carries the outcome
                // from the result callbacks into onFinish.
                final RequestSigner signer = new RequestSigner("user");
                signer.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {

                        // pre process parameter before request
                        String user_id = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                        String oldPost = "";

                        // Only a positive cursor is turned into oldPost. The request below sends
                        // String.valueOf(lastBookmarkId) directly, so "0" goes out before any rows
                        // exist.
                        if (lastBookmarkId > 0) {
                            oldPost = String.valueOf(lastBookmarkId);
                        }

                        new StringBuilder("AF load old ").append(lastBookmarkId);
                        AppUtils.noop();
                        ApiClient client = new ApiClient();

                        UserAPI userAPI = client.restAdapter.create(UserAPI.class);

                        userAPI.getBookmarkTimeline(timestamp, signature, user_id, username, String.valueOf(lastBookmarkId), String.valueOf(AppConstants.pageLimit), new ApiCallback<String>() {

                            @Override
                            public void success(String json_result, Response response) {

                                if (json_result != null) {
                                    try {
                                        // The signer is marked IDLE before parsing. A parse
                                        // exception moves it back to RUNNING in the catch below.
                                        signer.state = SyncState.IDLE;

                                        JSONObject json = new JSONObject(json_result);

                                        if (json.optInt("status") == 200) {
                                            JSONArray results = json.optJSONArray("results");
                                            if (results != null) {
                                                // For the logged-in user's own list, rows are
                                                // persisted and flagged as events by addBookmarks.
                                                // For anyone else they are built inline, with no
                                                // database write and no is_event value.
                                                if (UserProfile.username.equals(username)) {
                                                    addBookmarks(results, true);
                                                } else {

                                                    for (int k = 0; k < results.length(); k++) {
                                                        Statuses newStatus = new Statuses();
                                                        newStatus.setStatus_id(results.getJSONObject(k).optInt("id"));
                                                        newStatus.setUser_id(UserProfile.uid);
                                                        newStatus.setBookmark_id(results.getJSONObject(k).optInt("bookmark_id"));
                                                        newStatus.setTag("$bookmark");
                                                        newStatus.setText(results.getJSONObject(k).optString("text_url"));
                                                        newStatus.setJson(results.getJSONObject(k).toString());
                                                        statuses.add(newStatus);
                                                        // The cursor advances with each row, so after the
                                                        // loop it holds the last row's bookmark_id.
                                                        lastBookmarkId = results.getJSONObject(k).optInt("bookmark_id");
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    new StringBuilder("AF load After ").append(lastBookmarkId);
                                                    AppUtils.noop();
                                                }
                                                int rawCount = json.optJSONArray("results").length();
                                                // Paging stays enabled only while a page returns at
                                                // least ten rows. For example, 10 results keep it
                                                // on, and 7 results turn it off.
                                                listView.setCanLoadMore(rawCount > 9);
                                            }

                                            // The footer's loading state is closed only on a 200
                                            // reply. A 204 shuts load-more down instead.
                                            listView.onLoadMoreComplete();
                                        } else if (json.optInt("status", 0) == 204) {
                                            listView.shutDownLoadMore();
                                        } else {
                                            // Any other status shows the server's "message" text
                                            // and leaves the list as it is.
                                            Toast.makeText(getApplicationContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        signer.state = SyncState.RUNNING;
                                    }
                                } else {
                                    signer.state = SyncState.RUNNING;
                                }

                                refreshLayout.setRefreshing(false);
                                super.success(json_result, response);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                signer.state = SyncState.RUNNING;
                                refreshLayout.setRefreshing(false);
                                super.failure(error);
                            }

                            @Override
                            public void onFinish() {
                                loadingIndicator.hideLoading();
                                refreshLayout.setRefreshing(false);
                                // Runs after every pager request, whatever its outcome.
                                listView.disableLoadmore();
                                if (signer.state == SyncState.RUNNING) {
                                    getApplicationContext();
                                }

                            }

                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String msg) {
                        // Signing failed before any request was sent, so only the refresh spinner
                        // is stopped.
                        signer.state = SyncState.RUNNING;
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });

        PostParser pp = new PostParser();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // The title shows the viewed username, and the subtitle labels the screen as favourite
        // posts.
        toolbar.setTitle(username);
        toolbar.setSubtitle(getString(R.string.favorite_posts));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow closes the screen, the same as onBackPressed and the home menu
        // item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter is attached before the first load, so loadBookmarks' notifyDataSetChanged
        // calls always have a target.
        adapter = new BookmarkTimelineAdapter(this);
        listView.setAdapter(adapter);

        privateWarningLayout = (LinearLayout) findViewById(R.id.layout_warning_privateUser);
        // Another user's private profile shows only the warning and never triggers a load. All
        // other cases hide the warning and fetch page one.
        if (privateFlag == 1 && !UserProfile.username.equals(username)) {
            privateWarningLayout.setVisibility(View.VISIBLE);
        } else {
            privateWarningLayout.setVisibility(View.GONE);
            if (UserProfile.username.equals(username)) {

            }
            loadBookmarks();
        }

        // instance is assigned only after the layout and the first load have been set up.
        instance = this;

    }


    @Override
    public void onBackPressed() {
        // Closes the activity directly.
        finish();
    }

    @Override
    public void onRefresh() {
        // The footer state is reset first. A private profile then only stops the spinner, and
        // every other case reloads page one.
        listView.onLoadMoreComplete();
        if (privateFlag == 1 && !UserProfile.username.equals(username)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loadBookmarks();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The application's lastState holds a view id. If that view is a status item in this
        // layout, its audio is stopped when the screen stops.
        View stopPreviousView = findViewById(FenvifenApplication.getInstance().lastState);
        if (stopPreviousView != null) {
            if (stopPreviousView instanceof StatusItemViewNew) {
                ((StatusItemViewNew) stopPreviousView).stopAudio();
            }
        }
    }

    /**
     * Overridden empty, so this screen takes no action on connectivity changes.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only requestCode 999 with RESULT_OK on the user's own list reloads. The list is then
        // replaced by the stored "$bookmark" rows of the current uid, also filtered on lastBookmarkId.
        if (resultCode == RESULT_OK && requestCode == 999 && UserProfile.username.equals(username)) {
            // Example: with lastBookmarkId 40 and stored bookmark ids 30, 40, 55 and 61, the rows
            // with 40, 55 and 61 are kept, shown in the order 61, 55, 40.
            QueryBuilder<Statuses> qb = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
            qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                    StatusesDao.Properties.Tag.like("$bookmark"),
                    StatusesDao.Properties.Bookmark_id.ge(lastBookmarkId));
            qb.orderDesc(StatusesDao.Properties.Bookmark_id);
            // This replaces the field with the list returned by the query, rather than refilling
            // the existing one.
            statuses = qb.list();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Turns each result object into a "$bookmark" row for the current uid, saves it, appends it to
     * statuses and moves the cursor. The adapter is refreshed once, after the whole array.
     */
    public final void addBookmarks(JSONArray results, boolean isOwnProfile) {
        StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
        JSONObject diagram = null;
        for (int i = 0; i < results.length(); i++) {
            JSONObject status = results.optJSONObject(i);
            if (status != null) {
                // Null entries are skipped, and so are entries whose bookmark_id is missing or
                // zero, because optInt returns 0 for those.
                if (status.optInt("bookmark_id") > 0) {
                    Statuses st = new Statuses();
                    st.setStatus_id(status.optInt("id"));
                    st.setUser_id(UserProfile.uid);
                    st.setBookmark_id(status.optInt("bookmark_id"));
                    st.setTag("$bookmark");
                    st.setText(status.optString("text_url"));
                    st.setJson(status.toString());
                    // is_event is set to 1 when event_detail carries an event_start. If
                    // event_detail or event_start is absent, the exception is swallowed and
                    // is_event keeps the Statuses default.
                    try {
                        diagram = status.optJSONObject("event_detail");
                        String start = diagram.getString("event_start");
                        if (start != null) {
                            st.setIs_event(1);
                        } else {
                            st.setIs_event(0);
                        }
                    } catch (Exception e) {

                    }
                    // The row is saved with insertOrReplace before it is added to the list, so
                    // storing the same row again overwrites it instead of raising an error.
                    dao.insertOrReplace(st);
                    statuses.add(st);
                    lastBookmarkId = status.optInt("bookmark_id");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Fetches the first page and replaces statuses with it. Empty, error and unauthorized states
     * are shown through loadingIndicator and the empty view.
     */
    private void loadBookmarks() {
        final View view = findViewById(R.id.root_v_timeline);
        AppUtils.hideEmptyView(BookmarkTimelineActivity.this, view);
        // The full-screen spinner appears only when nothing is listed, so a refresh keeps the
        // current rows visible.
        if (statuses.size() == 0) {

            loadingIndicator.showLoading();
        }

        final RequestSigner signer = new RequestSigner("user");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {

                // pre process parameter before request
                String user_id = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;


                ApiClient client = new ApiClient();
                UserAPI userAPI = client.restAdapter.create(UserAPI.class);

                // A null cursor asks for the first page.
                userAPI.getBookmarkTimeline(timestamp, signature, user_id, username, null, String.valueOf(AppConstants.pageLimit), new ApiCallback<String>() {

                    @Override
                    public void success(String json_result, Response response) {

                        if (json_result != null) {
                            try {

                                JSONObject json = new JSONObject(json_result);

                                // Only a 200 reply with a results array changes the rows.
                                if (json.optInt("status") == 200) {
                                    signer.state = SyncState.IDLE;
                                    results = json.optJSONArray("results");

                                    if (results != null) {
                                        // The list is cleared here or on a 204, so error
                                        // responses keep the rows already shown.
                                        statuses.clear();
                                        for (int k = 0; k < results.length(); k++) {
                                            Statuses newStatus = new Statuses();
                                            newStatus.setStatus_id(results.getJSONObject(k).optInt("id"));
                                            newStatus.setUser_id(UserProfile.uid);
                                            newStatus.setBookmark_id(results.getJSONObject(k).optInt("bookmark_id"));
                                            newStatus.setTag("$bookmark");
                                            newStatus.setText(results.getJSONObject(k).optString("text_url"));
                                            newStatus.setJson(results.getJSONObject(k).toString());
                                            // Once the loop ends, lastBookmarkId is the last row's
                                            // bookmark_id, and the pager continues from there.
                                            lastBookmarkId = results.getJSONObject(k).optInt("bookmark_id");
                                            try {
                                                JSONObject diagram = results.getJSONObject(k).optJSONObject("event_detail");
                                                String start = diagram.getString("event_start");
                                                if (start != null) {
                                                    newStatus.setIs_event(1);
                                                } else {
                                                    newStatus.setIs_event(0);
                                                }
                                            } catch (Exception e) {

                                            }
                                            statuses.add(newStatus);
                                        }
                                        adapter.notifyDataSetChanged();
                                        new StringBuilder("AF load After ").append(lastBookmarkId);
                                        AppUtils.noop();
                                        new StringBuilder("AF load ").append(lastBookmarkId);
                                        AppUtils.noop();
                                        int rawCount = results.length();
                                        // This uses the same at-least-ten-rows rule as the pager.
                                        listView.setCanLoadMore(rawCount > 9);
                                    }

                                } else if (json.optInt("status", 0) == 204) {
                                    // A 204 means the user has no bookmarks. DONE together with
                                    // the now-empty list makes onFinish show the "no bookmarks"
                                    // view.
                                    signer.state = SyncState.DONE;
                                    statuses.clear();
                                    adapter.notifyDataSetChanged();
                                    listView.shutDownLoadMore();
                                } else if (json.optInt("status", 0) == 401) {
                                    // After a 401, onFinish skips all three of its branches, so
                                    // the "unauthorized" message stays on screen.
                                    unauthorized = true;
                                    loadingIndicator.showMessage(getString(R.string.unathorized), "", false, null);
                                } else {
                                    // A RUNNING state with any other status makes onFinish show
                                    // the error, but only while paging is still on page 1.
                                    signer.state = SyncState.RUNNING;
                                    loadingIndicator.showMessage(json.optString("message"), "", false, null);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            // An empty body is treated like an error status.
                            signer.state = SyncState.RUNNING;
                            AppUtils.noop();
                        }

                        // The spinner and footer are reset after every non-error body, including
                        // ones that failed to parse.
                        refreshLayout.setRefreshing(false);
                        listView.onLoadMoreComplete();
                        super.success(json_result, response);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A transport failure shows the empty-data message. Because the state is
                        // DONE, onFinish then shows the empty view if no rows are listed.
                        signer.state = SyncState.DONE;
                        loadingIndicator.showMessage(getString(R.string.empty_data), "", false, null);
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {

                        // Indicators are reset first, then one view is chosen from the signer
                        // state, the list size and the unauthorized flag.
                        loadingIndicator.hideLoading();
                        refreshLayout.setRefreshing(false);
                        listView.onLoadMoreComplete();
                        listView.disableLoadmore();

                        // Only first-page failures replace the screen with the error view. Later
                        // pages keep the rows already shown.
                        if (signer.state == SyncState.RUNNING && !unauthorized) {
                            if (listView.getPagingNumber() == 1) {
                                loadingIndicator.showError();
                            }
                            AppUtils.noop();
                        } else if (signer.state == SyncState.DONE && statuses.size() == 0 && !unauthorized) {
                            AppUtils.showEmptyView(BookmarkTimelineActivity.this, view, emptyViewType);
                            ((TextView) findViewById(R.id.tvNoPost1)).setText(getString(R.string.you_haven_t_any_bookmarks));
                            ((TextView) findViewById(R.id.tvNoPost2)).setVisibility(View.GONE);
                            ((RelativeLayout) findViewById(R.id.v_btnEmptyView)).setClickable(false);
                        } else if (!unauthorized) {
                            // In every remaining case that is not unauthorized, such as a 200
                            // reply, the empty view is removed.
                            AppUtils.hideEmptyView(BookmarkTimelineActivity.this, view);
                        }

                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String msg) {

                // Signing failed, so no request was sent. The empty view is shown when nothing is
                // listed, and otherwise the existing rows stay.
                refreshLayout.setRefreshing(false);

                View view = findViewById(R.id.root_v_timeline);
                if (statuses.size() == 0) {
                AppUtils.showEmptyView(BookmarkTimelineActivity.this, view, emptyViewType);
                ((TextView) findViewById(R.id.tvNoPost1)).setText(getString(R.string.you_haven_t_any_bookmarks));
                ((TextView) findViewById(R.id.tvNoPost2)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.v_btnEmptyView)).setClickable(false);
            } else {
                AppUtils.hideEmptyView(BookmarkTimelineActivity.this, view);
            }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home closes the screen and returns false. Every other item is passed to the
            // superclass.
            case android.R.id.home:
                finish();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

}

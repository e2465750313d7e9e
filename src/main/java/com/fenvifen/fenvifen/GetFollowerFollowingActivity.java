/*
 * Shows one paged, searchable list picked by the intent's "type" extra: a user's followers, the
 * users they follow, groups, streams, post statistics, or conversation members. onCreate reads the
 * extras, wires the views and starts the first load. Each loader builds a RequestSigner and hands
 * prepareRequest a callback; replies reach handleListResponse, parseResponse or handleResponse,
 * which store rows in the static allData arrays or the friends field. populateList then points
 * items at the store for the type and calls a bind method that turns each JSON row into a
 * UserListEntry in entries and sets the row click handler. Search, load-more and pull-to-refresh
 * all come back through reload or search, which reset the paging number to 1 when a fresh result
 * is wanted.
 */
package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.api.APIBuilder;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.Users;
import com.fenvifen.fenvifen.db.UsersDao;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.UIHelper;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.PostDetailStatistic;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;
import com.fenvifen.fenvifen.objects.StreamFollow;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for every list type; it implements OnRefreshListener so a pull-to-refresh lands in
 * onRefresh, although onCreate starts the pull gesture disabled.
 */
@SuppressWarnings("deprecation")
public class GetFollowerFollowingActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Paged list view: its paging number is 1 for a fresh result, and setCanLoadMore,
     * disableLoadmore and onLoadMoreComplete decide whether scrolling to the end fires onLoadMore
     * again.
     */
    LoadMoreListView listView;
    private Toolbar toolbar;
    /**
     * Intent extra used as the toolbar subtitle; when it is empty the type is shown instead, with
     * hyphens turned into spaces.
     */
    private String title = "";
    /**
     * JSON rows of the current bind: reassigned from the static store for the type in
     * populateList, from friends in refreshList, from the local database, or from the intent's
     * "json" extra for conversation members.
     */
    JSONArray items = new JSONArray();
    /**
     * This and the following arrays are scratch space for one bind: each bind method allocates
     * them at items.length(), so index i always matches row i of items and no stale row from an
     * earlier page is carried over.
     */
    int[] ids = null;
    String[] descriptions = null;
    String[] titles = null;
    String[] avatars = null;
    private String[] verifiedUrls = null;
    private int[] visibilityPolicies = null;
    private int[] followStates = null;
    private int[] followBacks = null;
    private int[] privateStates = null;
    private int[] verifiedStates = null;
    private int[] pendingStates = null;
    private int[] ownerStates = null;
    private int[] blockStates = null;
    private int[] statisticCounts = null;
    private int[] mutualCounts = null;
    /**
     * Created in onCreate for follower, group and following lists; the stream, statistics and
     * conversation paths build a new adapter while binding, so it is still null before that first
     * bind.
     */
    FollowerListAdapter adapter = null;
    /**
     * Rows on screen; populateList clears it before every bind, and click handlers index it by
     * position after checking pos < entries.size().
     */
    ArrayList<UserListEntry> entries = new ArrayList<UserListEntry>();
    ArrayList<UserListEntry> cachedEntries = new ArrayList<UserListEntry>();
    /**
     * Routing key: most checks use equalsIgnoreCase, so "follower-suggestion" loads like
     * "follower", while "statistikpostdetail" and "conversationmember" are matched with contains.
     */
    String type;
    SwipeRefreshLayout swipeRefresh;
    private CommunityFabController fabController;
    ConnectionStateView stateView;
    FenvifenSearchBox searchBox;
    private RelativeLayout searchLayout;
    Handler handler;
    private LinearLayout warningLayout;
    /**
     * A value above 0 switches the toolbar to the penyebar title and keeps the search menu item
     * hidden.
     */
    int statusId;
    boolean fromPost;
    /**
     * Profile whose lists are shown; comparing it with UserProfile.username chooses the own-list
     * fallbacks (local database rows, cached groups) and skips the private-account warning.
     */
    String username;
    /**
     * Read by onRequestFailed: the "not following anyone yet" prompt is shown only while this is
     * false.
     */
    boolean followingLoaded = false;
    JSONObject profileJson;
    /**
     * Equal to 1 for a private account; together with another user's username it hides the list
     * behind a warning and nothing is loaded.
     */
    private int privateFlag=0;
    /**
     * True after a search; clearing the box then reloads the unfiltered list once, and an empty
     * failed result shows "empty data" instead of the follow prompt.
     */
    boolean searched=false;
    boolean refreshing;
    /**
     * Registered with the application under the "UpdateGroup" key in onCreate.
     */
    private ActionCallback actionCallback;
    /**
     * Pause in milliseconds the typing must reach before searchRunnable searches.
     */
    long delay = 1000L;
    /**
     * Time of the last non-empty edit in the search box, read by searchRunnable.
     */
    long lastEditTime = 0L;
    // Runs the search once typing has paused for the configured delay
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Each keystroke posts its own runnable, and only a run that sees no newer edit
            // searches. Example: edits at 0 ms and 600 ms post runs for 1000 ms and 1600 ms; at
            // 1000, 1000 < 600 + 1000 so nothing happens, and at 1600 the check passes and the
            // search runs once.
            if (System.currentTimeMillis() >= lastEditTime + delay) {
                search(searchBox.getText().toString().trim());
            }
        }
    };
    /** Users of the follower or following list, as the server sends them ("friends"). */
    JSONArray friends = new JSONArray();
    /** Set once any list request has finished, well or not. */
    static boolean ownGroupsLoaded;
    public static JSONArray cacheA;
    public static JSONArray cacheB;
    public static boolean cacheFlag;

    static {
        new JSONArray();
        new JSONArray();
    }

    /**
     * Reads the extras, wires the search box, list and toolbar, then starts the first load for the
     * type. For follower, group and following lists the adapter is set before loading, because
     * those loaders read its count.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_follower_following);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        handler = new Handler();
        Intent i = getIntent();
        title = i.getStringExtra("title");
        type = i.getStringExtra("type");
        username = i.getStringExtra("username");
        // Missing extras fall back to the defaults given here (0, false), so a plain launch shows
        // a public list with no status.
        privateFlag = i.getIntExtra("is_private", 0);
        fromPost = i.getBooleanExtra("post", false);
        statusId = i.getIntExtra("statusId", 0);
        toolbar = (Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.home));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        fabController = new CommunityFabController(GetFollowerFollowingActivity.this, R.id.fab);
        stateView = new ConnectionStateView(GetFollowerFollowingActivity.this, 100);
        searchBox = (FenvifenSearchBox) findViewById(R.id.txtSearch);
        findViewById(R.id.btnSearch);
        final View rootView = findViewById(R.id.layRoot);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // This runs on every layout pass, so it must stay cheap. Only a changed weight is set
        // again: setting the params asks for another layout pass, which would run this again.
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                Rect r = new Rect();
                View view = rootView;
                view.getWindowVisibleDisplayFrame(r);
                // heightDiff is the part of the root view's height not inside the visible window
                // frame, which grows when the keyboard is up.
                int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                View aboveView = findViewById(R.id.laySearch);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aboveView.getLayoutParams();
                float weight = params.weight;
                // Example: root height 1920 and visible frame 1100 tall give heightDiff 820, above
                // 100, so the weight of the laySearch area drops to 0; once the keyboard closes
                // the difference falls back under 100 and the weight returns to 1.
                if (heightDiff > 100) {
                    params.weight = 0;
                } else {
                    params.weight = 1;
                }
                if (params.weight != weight) {
                    aboveView.setLayoutParams(params);
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires for the hardware Enter key or the IME Done action; event is null for some
                // IME actions, hence the null check before reading its key code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    // Page 1 with load-more re-enabled makes the search start a fresh result
                    // instead of appending to the pages already shown.
                    listView.setPagingNumber(1);
                    listView.enableLoadmore();
                    reload(true);
                    searchBox.setTransparency(true);
                    searched=true;
                    return true;
                }
                return false;
            }

        });
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box reloads the unfiltered list only if a search was shown, and
                // resets searched so the reload happens once.
                if (s.toString().trim().length() == 0) {
                    searchBox.setTransparency(true);
                    if(searched){
                        listView.setPagingNumber(1);
                        listView.enableLoadmore();
                        reload(true);
                        searched=false;
                    }
                } else {
                    searchBox.setTransparency(false);
                    // Typing pauses run search() through searchRunnable.
                    lastEditTime = System.currentTimeMillis();
                    searchBox.postDelayed(searchRunnable, delay);
                }
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        fabController.setListView(listView);
        fabController.attachScrollListener(true);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        // The pull gesture starts disabled; onRefresh can still be reached from code.
        swipeRefresh.setEnabled(false);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            public void onLoadMore() {

                // Load-more passes refresh false; for groups this lets the cached own-group list
                // serve page 1, while later pages go to the server.
                reload(false);
            }

        });

        searchLayout = (RelativeLayout) findViewById(R.id.laySearch);

        warningLayout = (LinearLayout) findViewById(R.id.layout_warning_privateUser);

        // The warning is shown for a private account unless it belongs to the logged-in user; the
        // search bar is hidden and no load starts.
        if (privateFlag == 1 && !UserProfile.username.equals(username)) {
            warningLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            warningLayout.setVisibility(View.GONE);
            if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("follower-suggestion")) {
                adapter = new FollowerListAdapter(GetFollowerFollowingActivity.this,
                        GetFollowerFollowingActivity.this, R.layout.item_list);
                listView.setAdapter(adapter);
                loadFollowers(username);
            } else if (type.equalsIgnoreCase("group") || type.equalsIgnoreCase("group-suggestion")) {
                adapter = new FollowerListAdapter(GetFollowerFollowingActivity.this,
                        GetFollowerFollowingActivity.this, R.layout.item_list);
                listView.setAdapter(adapter);
                loadGroups(username, true);
            } else if (type.equalsIgnoreCase("following")) {
                adapter = new FollowerListAdapter(GetFollowerFollowingActivity.this,
                        GetFollowerFollowingActivity.this, R.layout.item_list);
                listView.setAdapter(adapter);
                loadFollowing();
            } else if (type.equalsIgnoreCase("stream") || type.equalsIgnoreCase("stream-suggestion")) {
                loadStreams(username);
            } else if (type.contains("statistikpostdetail")) {
                searchLayout.setVisibility(View.GONE);
                loadPostStatistics();
            } else if (type.contains("conversationmember")) {
                // Conversation members come from the intent's "json" extra as a JSON array with no
                // request; text that does not parse as an array closes the screen.
                try {
                    items = new JSONArray(getIntent().getStringExtra("json"));
                    bindConversationMembers();
                } catch (JSONException e) {
                    finish();
                }

            }
        }

        if (type.contains("statistikpostdetail")) {
            String author = getIntent().getStringExtra("author");
            // Statistics lists show the title with the author as subtitle, and conversations show
            // a fixed heading with the title as subtitle.
            toolbar.setTitle(title);
            toolbar.setSubtitle(author);
        } else if (type.contains("conversationmember")) {
            toolbar.setTitle(getString(R.string.private_message));
            toolbar.setSubtitle(title);
        } else {
            toolbar.setTitle(username);
            // Example: type "follower-suggestion" with an empty title gives the subtitle "follower
            // suggestion".
            String subtitle = (title.isEmpty() ? type : title).replaceAll("-", " ");
            toolbar.setSubtitle(subtitle);
        }

        // Runs after the title code above, so a positive statusId overrides whatever it set.
        if(statusId>0){
            getIntent().getStringExtra("author");
            toolbar.setTitle(getString(R.string.penyebar));
            toolbar.setSubtitle("");
        }

        actionCallback = new GetFollowerFollowingActivity$16(this);

        FenvifenApplication.getInstance().registerCallback("UpdateGroup",
                actionCallback);
        // With no stored user key the login check runs right away.
        if (UserProfile.user_key.isEmpty()) {
            checkLogin(false);
        }

        // The toolbar becomes the action bar after its texts are set, and the home arrow is
        // enabled; onOptionsItemSelected closes the screen when it is tapped.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar.getSubtitle().toString().contains("@") || toolbar.getTitle().toString().contains("@")) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Re-runs the load for the type; refresh reaches only loadGroups, as its replace flag.
     * "group-suggestion" and conversation-member lists are not matched here, so for them this does
     * nothing.
     */
    public final void reload(boolean refresh) {

        if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("follower-suggestion")) {
            loadFollowers(username);
        } else if (type.equalsIgnoreCase("group")) {
            searchBox.getText().toString();
            loadGroups(username, refresh);
        } else if (type.equalsIgnoreCase("following")) {
            loadFollowing();
        } else if (type.equalsIgnoreCase("stream") || type.equalsIgnoreCase("stream-suggestion")) {
            loadStreams(username);
        } else if (type.contains("statistikpostdetail")) {
            loadPostStatistics();
        }

    }

    /**
     * Sends a follower request filtered by the trimmed search text; the spinner appears only when
     * the list is empty, so loading a later page keeps the current rows visible. The callback
     * receives the keyword, the username and the signer.
     */
    @SuppressWarnings("unchecked")
    void loadFollowers(final String username) {
        String search = searchBox.getText().toString().trim();

        if (adapter.getCount() == 0) {
            stateView.showLoading();
        }

        final RequestSigner rs = new RequestSigner("user");

        final String finalUserName = username;
        final String keyWord = search;

        rs.prepareRequest(new GetFollowerFollowingActivity$19(this, keyWord, finalUserName, rs));
    }

    /**
     * Empty-result handling for followers, acting only on page 1 or an empty list: the user's own
     * list falls back to locally stored followers, and anyone else's list shows the "empty data"
     * message.
     */
    void showEmptyFollowers() {

        if (listView.getPagingNumber() == 1 || adapter.getCount() == 0) {
            new JSONArray();
            if (username.equalsIgnoreCase(UserProfile.username)) {
                loadLocalFollowers();
                return;
            }
            stateView.showMessage(getString(R.string.empty_data), "", false, null);
        }

    }

    /**
     * A follower page ("friends") goes to GetFollowerFollowingActivity$20 by status: page 1
     * replaces friends, later pages append.
     */
    void handleListResponse(final boolean reset, String responseText) {
        try {
            JSONObject rawResponse = new JSONObject(responseText);
            int status = rawResponse.optInt("status", 0);
            new HttpStatusDispatcher(status, new GetFollowerFollowingActivity$20(this, reset, rawResponse));
        } catch (Exception e) {
            if (listView.getPagingNumber() == 1) {
                Followers.allData = new JSONArray();
            }
        }
    }

    /**
     * Stops both indicators and disables load-more, so scrolling does not retry the failed page.
     */
    void onLoadFailed() {
        swipeRefresh.setRefreshing(false);
        stateView.hideLoading();
        listView.disableLoadmore();
    }

    /**
     * Marks the list as having no further pages after the last one has arrived.
     */
    void onLoadFinished() {
        stateView.hideLoading();
        listView.setCanLoadMore(false);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Statistics come in one request with no paging; the spinner shows only while there are no
     * rows.
     */
    private void loadPostStatistics() {
        if (entries.size() == 0) {
            stateView.showLoading();
        }
        new RequestSigner("user").prepareRequest(new GetFollowerFollowingActivity$2(this));
    }

    /**
     * With status 200, every element of "results" is copied into a new array, stored in
     * PostDetailStatistic.allData, and populateList binds it through bindConversationMembers. If
     * "results" is missing, optJSONArray returns null, and the resulting exception is caught and
     * shown as an error.
     */
    void handleResponse(String responseString) {
        try {
            JSONObject rawResponse = new JSONObject(responseString);
            if (rawResponse.optInt("status", 0) == 200) {
                JSONArray results = new JSONArray();
                for (int i = 0; i < rawResponse.optJSONArray("results")
                        .length(); i++) {
                    results.put(rawResponse.optJSONArray("results")
                            .optJSONObject(i));
                }

                PostDetailStatistic.allData = results;
                populateList();
                swipeRefresh.setRefreshing(false);
                listView.setCanLoadMore(false);
            } else {
                PostDetailStatistic.allData = new JSONArray();
                stateView.showError();
            }
        } catch (Exception e) {
            stateView.showError();
        }
    }

    @SuppressWarnings("unchecked")
    void loadGroups(final String username, boolean replace) {
        String search = searchBox.getText().toString().trim();

        if (!replace && username.equalsIgnoreCase(UserProfile.username)
                && UserProfile.groups != null) {
            if (listView.getPagingNumber() == 1) {
                GroupFollow.allData = new JSONArray();
                GroupFollow.allData = UserProfile.groups.optJSONArray("groups");
                GroupFollow.own_group = UserProfile.groups.optJSONArray("own_groups");

                populateList();
                stateView.hideLoading();
                // Load-more stays on only when the cached page holds more than 19 groups: 20
                // groups allow another page, 19 do not.
                listView.setCanLoadMore(GroupFollow.allData == null
                        || GroupFollow.allData.length() <= 19 ? false : true);
                return;
            }
        }

        if (entries.size() == 0) {
            stateView.showLoading();
        }

        String mode = "";
        if (search.trim().length() > 0) {
            mode = "search";
        } else {
            mode = "group";
        }

        final RequestSigner rs = new RequestSigner(mode);

        final String finalUserName = username;
        final String keyWord = search;

        rs.prepareRequest(new GetFollowerFollowingActivity$3(this, keyWord, finalUserName, rs));

    }

    /**
     * On page 1 or with an empty list the error view is shown. The refresh and spinner always
     * stop, and load-more is marked complete so the next page can be asked for.
     */
    void onFetchComplete() {
        if (listView.getPagingNumber() == 1 || adapter.getCount() == 0) {
            new JSONArray();
            new JSONArray();
            stateView.showError();
        }
        swipeRefresh.setRefreshing(false);
        stateView.hideLoading();
        listView.onLoadMoreComplete();

    }

    void hideLoadingIndicator() {
        stateView.hideLoading();
        swipeRefresh.setRefreshing(false);
    }

    /** Ends the loading indicators once the signer is idle again after a list request. */
    void updateState(int state) {
        // Only the idle state ends the indicators; other states leave them running.
        if (state == SyncState.IDLE) {
            hideLoadingIndicator();
        }
    }

    /** Rebuilds the rows from the stored lists (friends for the people lists) after a page. */
    void refreshList() {
        // items refers to the same array as friends, not a copy, so later pages added to friends
        // appear on the next bind.
        if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("following")) {
            items = friends;
        }
        populateList();
        hideLoadingIndicator();
    }

    /** A 401 reply: the session is gone, so the login prompt is shown. */
    static void handleUnauthorized(GetFollowerFollowingActivity activity, boolean finishOnCancel) {
        activity.checkLogin(finishOnCancel);
    }

    /**
     * Same flow as loadFollowers, except the callback gets no username, only the keyword and the
     * signer.
     */
    void loadFollowing() {
        String search = searchBox.getText().toString().trim();
        if (adapter.getCount() == 0) {
            stateView.showLoading();
        }

        final RequestSigner rs = new RequestSigner("user");
        final String keyWord = search;

        rs.prepareRequest(new GetFollowerFollowingActivity$5(this, keyWord, rs));

    }

    /**
     * With rows already shown, only the indicators stop. With an empty list, a search shows "empty
     * data", and the idle state before any following list has loaded shows a prompt; any other
     * state leaves the error view alone.
     */
    void onRequestFailed(int state) {
        stateView.hideLoading();
        swipeRefresh.setRefreshing(false);
        listView.setCanLoadMore(false);

        if (adapter.getCount() == 0) {
            if (searched) {
                stateView.showMessage(getString(R.string.empty_data), "", false, null);
            } else if(state == SyncState.IDLE && !followingLoaded){

                // A tap opens the suggested people to follow.
                stateView.showMessage(getString(R.string.you_not_following_people_yet), getString(R.string.tap_find_people), true, new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(GetFollowerFollowingActivity.this, com.fenvifen.fenvifen.explore.AddPeopleActivity.class));
                    }
                });
            }
        }
    }

    /**
     * Same fallback as showEmptyFollowers, using locally stored following rows; the refresh
     * indicator stops in every case.
     */
    void showEmptyFollowing() {
        if (listView.getPagingNumber() == 1 || adapter.getCount() == 0) {
            new JSONArray();
            if (username.equalsIgnoreCase(UserProfile.username)) {
                loadLocalFollowing();
            } else {
                stateView.showMessage(getString(R.string.empty_data), "", false, null);
            }
        }

        swipeRefresh.setRefreshing(false);
    }

    /**
     * A following page goes to GetFollowerFollowingActivity$6 ("friends"), a group page to
     * GetFollowerFollowingActivity$4 ("groups", "own_groups"), by status.
     */
    void parseResponse(String responseText) {

        try {
            JSONObject rawResponse = new JSONObject(responseText);
            int status = rawResponse.optInt("status", 0);
            new HttpStatusDispatcher(status, type.equalsIgnoreCase("following")
                    ? new GetFollowerFollowingActivity$6(this, rawResponse)
                    : new GetFollowerFollowingActivity$4(this, rawResponse));
        } catch (JSONException e) {
            if (listView.getPagingNumber() == 1) {
                new JSONArray();
            }
        }
    }

    /**
     * Reads up to 20 stored users flagged as followers, newest first by Id, and parses each saved
     * JSON text into items. Rows that do not parse are skipped. Load-more is turned off because
     * these rows are local only.
     */
    private void loadLocalFollowers() {
        de.greenrobot.dao.query.QueryBuilder<Users> query = FenvifenApplication.getInstance().getUsersDao().queryBuilder();
        query.where(UsersDao.Properties.Is_follower.eq(true));
        List<Users> list = query.limit(20).orderDesc(UsersDao.Properties.Id).list();
        if (list.size() > 0) {
            items = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject row = new JSONObject(list.get(i).getJson());
                    items.put(row);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            populateList();
            stateView.hideLoading();
            swipeRefresh.setRefreshing(false);
            listView.setCanLoadMore(false);
        } else {
            stateView.showMessage(getString(R.string.empty_data), "", false, null);
        }
    }

    /**
     * Mirror of loadLocalFollowers, for users flagged as followed: same limit of 20, newest first,
     * with load-more off.
     */
    private void loadLocalFollowing() {
        de.greenrobot.dao.query.QueryBuilder<Users> query = FenvifenApplication.getInstance().getUsersDao().queryBuilder();
        query.where(UsersDao.Properties.Is_following.eq(true));
        List<Users> list = query.limit(20).orderDesc(UsersDao.Properties.Id).list();
        if (list.size() > 0) {
            items = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject row = new JSONObject(list.get(i).getJson());
                    items.put(row);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            populateList();
            stateView.hideLoading();
            swipeRefresh.setRefreshing(false);
            listView.setCanLoadMore(false);
        } else {
            stateView.showMessage(getString(R.string.empty_data), "", false, null);
        }
    }

    /**
     * The username goes to the stream callback; the spinner appears only while no rows are shown.
     */
    private void loadStreams(String username) {

        if (entries.size() == 0) {
            stateView.showLoading();
        }
        final RequestSigner rs = new RequestSigner("stream");

        rs.prepareRequest(new GetFollowerFollowingActivity$7(this, username));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11091) {
            if (resultCode == RESULT_OK) {
            }
        } else if (requestCode == 1) {
            finish();
        } else {
            if (resultCode == RESULT_OK
                    && (type.equalsIgnoreCase("group") || type
                    .equalsIgnoreCase("group-suggestion"))) {
                try {

                    if (!data.getStringExtra("jsonProfile").equals("")
                            && data.getBooleanExtra("isNeedRefresh", false)) {
                        entries.clear();
                        GroupFollow.allData = new JSONArray();
                        listView.setPagingNumber(1);
                        loadGroups(username, true);
                    }
                } catch (Exception e) {
                    return;
                }
            }

        }

    }

    /**
     * Clears entries, then binds the rows for the type. Follower and following lists both use
     * bindFollowing on items, which refreshList points at friends. Statistics reuse the
     * conversation-member binder.
     */
    void populateList() {
        entries.clear();
        if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("follower-suggestion")) {
            bindFollowing();

        } else if (type.equalsIgnoreCase("following")) {
            bindFollowing();

        } else if (type.equalsIgnoreCase("stream") || type.equalsIgnoreCase("stream-suggestion")) {
            // Stream rows come from StreamFollow.allData. With none, the user's own list offers a
            // tap-to-explore prompt and another user's list shows a plain message; the arrays and
            // adapter are still built.
            items = StreamFollow.allData;

            if (items.length() == 0) {
                if (UserProfile.username.equals(username)) {
                    stateView.showMessage(getString(R.string.you_haven_t_any_streams), getString(R.string.tap_to_explore_streams),
                            true, new GetFollowerFollowingActivity$12(this));
                } else {
                    stateView.showMessage(getString(R.string.you_haven_t_any_streams), "",
                            false, null);
                }

            }
            descriptions = new String[items.length()];
            titles = new String[items.length()];
            avatars = new String[items.length()];
            ids = new int[items.length()];
            followStates = new int[items.length()];
            verifiedUrls = new String[items.length()];
            visibilityPolicies = new int[items.length()];

            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject row = items.getJSONObject(i);
                    ids[i] = row.optInt("id");
                    // A stream title is its name with a leading "#".
                    titles[i] = "#" + row.optString("name");
                    descriptions[i] = "";
                    avatars[i] = row.optJSONObject("avatar").optString("small");

                    followStates[i] = row.optJSONObject("action").optBoolean(
                            "is_follow") ? 1 : 0;

                    if (row.optJSONObject("verified_data") != null) {
                        verifiedUrls[i] = row.optJSONObject("verified_data").optString("image_filename") +
                                row.optJSONObject("verified_data").optString("image_extension");
                    }

                    visibilityPolicies[i] = row.optInt("visibility_policy");

                    UserListEntry entry = new UserListEntry(
                            GetFollowerFollowingActivity.this, ids[i],
                            titles[i], descriptions[i], avatars[i],
                            followStates[i], 0, 0, 0, 0, row.toString(), verifiedUrls[i], visibilityPolicies[i]);
                    // Duplicates are skipped as far as UserListEntry's equality treats two entries
                    // as equal; each stream title is still saved.
                    if (!entries.contains(entry)) {
                        entries.add(entry);
                    }
                    Streams.Save(titles[i]);
                }

            } catch (JSONException e) {
            }

            // Each stream bind sets a fresh adapter and click handler, unlike the follower and
            // group binds, which notify the existing adapter.
            adapter = new FollowerListAdapter(
                    GetFollowerFollowingActivity.this,
                    GetFollowerFollowingActivity.this,
                    R.layout.item_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {
                    if (pos < entries.size()) {
                        UserListEntry entry = entries.get(pos);
                        UIHelper.gotoStreamPage(GetFollowerFollowingActivity.this,
                                entry.name, true);

                    }

                }
            });

            // Runs after every row's title has been saved in the loop above.
            Streams.load();
        } else if (type.equalsIgnoreCase("group") || type.equalsIgnoreCase("mygroup") || type.equalsIgnoreCase("group-suggestion")) {
            items = GroupFollow.allData;
            bindGroups();
        } else if (type.contains("statistikpostdetail")) {
            items = PostDetailStatistic.allData;
            bindConversationMembers();
        }
    }

    /**
     * The username is the title and the name the description; is_follow and is_pending under
     * "action" and the row's is_private become 0 or 1. Follow-back and verified states are always
     * 0. A non-object element makes getJSONObject throw, which ends the loop and keeps the rows
     * built so far.
     */
    private void bindFollowing() {
        entries.clear();
        descriptions = new String[items.length()];
        titles = new String[items.length()];
        avatars = new String[items.length()];
        ids = new int[items.length()];
        followStates = new int[items.length()];
        followBacks = new int[items.length()];
        privateStates = new int[items.length()];
        verifiedStates = new int[items.length()];
        pendingStates = new int[items.length()];
        verifiedUrls = new String[items.length()];
        visibilityPolicies = new int[items.length()];

        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject row = items.getJSONObject(i);
                ids[i] = row.optInt("id");
                titles[i] = row.optString("username");
                descriptions[i] = row.optString("name");

                avatars[i] = row.optJSONObject("avatar").optString("small");

                JSONObject action = row.optJSONObject("action");
                followStates[i] = action.optBoolean("is_follow") ? 1 : 0;
                pendingStates[i] = action.optBoolean("is_pending") ? 1 : 0;

                followBacks[i] = 0;
                verifiedStates[i] = 0;
                privateStates[i] = row.optBoolean("is_private") ? 1 : 0;

                // A verified badge URL is read only when the "verified" object exists and has
                // keys; otherwise the slot stays null.
                if (row.optJSONObject("verified") != null
                        && row.optJSONObject("verified").length() > 0) {
                    verifiedUrls[i] = row.optJSONObject("verified")
                            .optString("file_url");
                }
                visibilityPolicies[i] = row.optInt("visibility_policy");
                UserListEntry entry = new UserListEntry(
                        GetFollowerFollowingActivity.this, ids[i],
                        titles[i], descriptions[i], avatars[i],
                        followStates[i], 0, privateStates[i],
                        verifiedStates[i], pendingStates[i], row.toString(), verifiedUrls[i], visibilityPolicies[i]);
                entries.add(entry);
            }
        } catch (JSONException e) {

        }

        adapter.notifyDataSetChanged();
        listView.invalidate();

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                if (pos < entries.size()) {
                    UserListEntry entry = entries.get(pos);
                    JSONObject item;
                    boolean goToPostDetail = true;
                    // The check is a substring test on the raw JSON text. Example: a row
                    // containing "user_id" opens with goToPostDetail true, unless "media_related"
                    // appears anywhere in it; a row without "user_id" gets false.
                    if (entry.row.contains("user_id")) {
                        if (entry.row.contains("media_related")) {
                            goToPostDetail = false;
                        }
                    } else {
                        goToPostDetail = false;
                    }
                    try {
                        item = new JSONObject(entry.row);
                    } catch (JSONException ee) {
                        // Row text that does not parse is passed on as an empty object, so the
                        // user page still opens with the id and name.
                        item = new JSONObject();
                    }

                    UIHelper.gotoUserPage(
                            GetFollowerFollowingActivity.this,
                            entry.id, entry.name, goToPostDetail, item);
                }

            }
        });

    }

    /**
     * Binds conversation members and post statistics. Unlike bindFollowing, it reads is_follback,
     * an integer verified value and a top-level is_pending, and builds the badge from
     * image_filename plus image_extension. The inner try means a row without "action" keeps 0 or
     * null for every later field but is still added.
     */
    private void bindConversationMembers() {
        descriptions = new String[items.length()];
        titles = new String[items.length()];
        avatars = new String[items.length()];
        ids = new int[items.length()];
        followStates = new int[items.length()];
        followBacks = new int[items.length()];
        privateStates = new int[items.length()];
        verifiedStates = new int[items.length()];
        pendingStates = new int[items.length()];
        verifiedUrls = new String[items.length()];
        visibilityPolicies = new int[items.length()];

        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject row = items.getJSONObject(i);
                ids[i] = row.optInt("id");
                titles[i] = row.optString("username");
                descriptions[i] = row.optString("name");

                avatars[i] = row.optJSONObject("avatar").optString("small");
                try {
                    JSONObject action = row.optJSONObject("action");
                    followStates[i] = action.optBoolean("is_follow") ? 1 : 0;
                    followBacks[i] = row.optInt("is_follback");

                    privateStates[i] = row.optBoolean("is_private") ? 1 : 0;
                    verifiedStates[i] = row.optInt("verified");
                    pendingStates[i] = row.optBoolean("is_pending") ? 1 : 0;

                    if (row.optJSONObject("verified_data") != null) {
                        verifiedUrls[i] = row.optJSONObject("verified_data").optString("image_filename") +
                                row.optJSONObject("verified_data").optString("image_extension");
                    }

                    visibilityPolicies[i] = row.optInt("visibility_policy");

                } catch (Exception e) {
                }

                UserListEntry entry = new UserListEntry(
                        GetFollowerFollowingActivity.this, ids[i],
                        titles[i], descriptions[i], avatars[i],
                        followStates[i], 0, privateStates[i],
                        verifiedStates[i], pendingStates[i], row.toString(), verifiedUrls[i], visibilityPolicies[i]);
                entries.add(entry);
            }
        } catch (JSONException e) {

        }

        // A fresh adapter and click handler are set each time, and the spinner is hidden at the
        // end, because this path runs without the loaders that manage it.
        adapter = new FollowerListAdapter(GetFollowerFollowingActivity.this,
                GetFollowerFollowingActivity.this, R.layout.item_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                if (pos < entries.size()) {
                    UserListEntry entry = entries.get(pos);
                    JSONObject item;
                    boolean goToPostDetail = true;
                    if (entry.row.contains("user_id")) {
                        if (entry.row.contains("media_related")) {
                            goToPostDetail = false;
                        }
                    } else {
                        goToPostDetail = false;
                    }

                    try {
                        item = new JSONObject(entry.row);
                    } catch (JSONException ee) {
                        item = new JSONObject();
                    }

                    UIHelper.gotoUserPage(
                            GetFollowerFollowingActivity.this,
                            entry.id, entry.name, goToPostDetail, item);
                }

            }
        });

        stateView.hideLoading();
    }

    /**
     * Binds groups. GroupFollow.allData can be null, for example when the cached profile has no
     * "groups" array; then no rows are built but the adapter is still notified. own_group is never
     * left null for later readers.
     */
    private void bindGroups() {

        if (GroupFollow.own_group == null) {
            GroupFollow.own_group = new JSONArray();
        }

        entries.clear();

        if (items != null) {
            descriptions = new String[items.length()];
            titles = new String[items.length()];
            avatars = new String[items.length()];
            ids = new int[items.length()];
            followStates = new int[items.length()];
            privateStates = new int[items.length()];
            verifiedStates = new int[items.length()];
            pendingStates = new int[items.length()];
            ownerStates = new int[items.length()];
            blockStates = new int[items.length()];
            statisticCounts = new int[items.length()];
            mutualCounts = new int[items.length()];
            verifiedUrls = new String[items.length()];
            visibilityPolicies = new int[items.length()];

            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject row = items.getJSONObject(i);
                    ids[i] = row.optInt("id");
                    titles[i] = row.optString("name");

                    String desc = row.optString("description");
                    // Descriptions longer than 25 characters are cut: a 30-character text becomes
                    // its first 25 characters plus "...", 28 in all.
                    if (desc.length() > 25) {
                        desc = desc.substring(0, 25) + "...";
                    }
                    descriptions[i] = desc;

                    avatars[i] = row.optJSONObject("avatar").optString("small");

                    JSONObject action = row.optJSONObject("action");
                    followStates[i] = action.optBoolean("is_follow") ? 1 : 0;
                    ownerStates[i] = action.optBoolean("is_owner") ? 1 : 0;
                    pendingStates[i] = action.optBoolean("is_pending") ? 1 : 0;
                    blockStates[i] = action.optBoolean("is_block") ? 1 : 0;
                    privateStates[i] = 0;

                    verifiedStates[i] = 0;

                    // Member count comes from statistic.user, and the row's visibility slot takes
                    // policy.reshare_policy rather than a top-level field.
                    statisticCounts[i] = row.optJSONObject("statistic").optInt("user");
                    mutualCounts[i] = row.optInt("mutual_friend_count");

                    if (row.optJSONObject("verified") != null
                            && row.optJSONObject("verified").length() > 0) {
                        verifiedUrls[i] = row.optJSONObject("verified").optString(
                                "file_url");
                    }

                    visibilityPolicies[i] = row.optJSONObject("policy").optInt("reshare_policy");

                    UserListEntry entry = new UserListEntry(
                            GetFollowerFollowingActivity.this, ids[i],
                            titles[i], descriptions[i], avatars[i],
                            followStates[i], ownerStates[i], privateStates[i],
                            verifiedStates[i], pendingStates[i], row.toString(),
                            statisticCounts[i], mutualCounts[i], verifiedUrls[i], visibilityPolicies[i]);
                    if (!entries.contains(entry))
                        entries.add(entry);

                    // Each group is stored locally with a last flag of 1 when the list belongs to
                    // the logged-in user and 0 otherwise.
                    Groups.save(
                            ids[i],
                            titles[i],
                            avatars[i],
                            descriptions[i],
                            row.toString(),
                            (username.equals(UserProfile.username) ? 1 : 0));
                }
            } catch (JSONException e) {

            }
        }

        adapter.notifyDataSetChanged();
        listView.invalidate();

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                if (pos < entries.size()) {
                    UserListEntry entry = entries.get(pos);
                    JSONObject item;
                    boolean goToPostDetail = true;
                    if (entry.row.contains("user_id")) {
                        if (entry.row.contains("media_related")) {
                            goToPostDetail = false;
                        }
                    } else {
                        goToPostDetail = false;
                    }

                    try {
                        item = new JSONObject(entry.row);
                    } catch (JSONException ee) {
                        item = new JSONObject();
                    }

                    // Opens the group page with the id, name and parsed row, or an empty object
                    // when the row text does not parse.
                    UIHelper.gotoGroupPage(
                            GetFollowerFollowingActivity.this,
                            entry.id, entry.name, item);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // items is emptied before the screen closes.
        items = new JSONArray();
        finish();
    }

    @Override
    public void onRefresh() {
        // Page 1 and a completed load-more state make the pull-to-refresh replace the list rather
        // than append to it.
        listView.setPagingNumber(1);
        listView.onLoadMoreComplete();
        reload(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // The search item is shown only when no status id was given; conversation-member lists
        // skip the action-view lookup.
        if (statusId <= 0) {
            searchItem.setVisible(true);
        }

        if (!type.contentEquals("conversationmember")) {
            MenuItemCompat.getActionView(searchItem);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home closes the screen and returns false, so the event is not reported as
                // consumed.
                this.finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The keyword only picks the branch. The loaders re-read the search box, so the request uses
     * the box text at the time of the call. Each branch clears entries and sets page 1. A
     * non-empty search also resets own_group, and following searches seed Following.allData from
     * UserProfile.following. Stream lists are not reloaded.
     */
    void search(String keyword) {
        searched = true;
        if (!keyword.isEmpty()) {
            if (type.equalsIgnoreCase("group") || type.equalsIgnoreCase("group-suggestion")) {
                entries.clear();
                GroupFollow.allData = new JSONArray();
                listView.setPagingNumber(1);
                GroupFollow.own_group = new JSONArray();
                GroupFollow.allData = new JSONArray();
                loadGroups(username, true);
            } else if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("follower-suggestion")) {
                entries.clear();
                listView.setPagingNumber(1);
                loadFollowers(username);
            } else if (type.equalsIgnoreCase("following")) {
                entries.clear();
                Following.allData = UserProfile.following;
                listView.setPagingNumber(1);
                loadFollowing();
            } else if (type.equalsIgnoreCase("stream") || type.equalsIgnoreCase("stream-suggestion")) {
                // streams are not searched
            }
        } else if (type.equalsIgnoreCase("group") || type.equalsIgnoreCase("group-suggestion")) {
            entries.clear();
            GroupFollow.allData = new JSONArray();
            listView.setPagingNumber(1);
            loadGroups(username, true);
        } else if (type.equalsIgnoreCase("follower") || type.equalsIgnoreCase("follower-suggestion")) {
            entries.clear();
            listView.setPagingNumber(1);
            loadFollowers(username);
        } else if (type.equalsIgnoreCase("following")) {
            entries.clear();
            Following.allData = UserProfile.following;
            listView.setPagingNumber(1);
            loadFollowing();
        }
        // Called on every path, after entries may have been cleared.
        adapter.notifyDataSetChanged();
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {}

}

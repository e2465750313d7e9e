/*
 * Lets the user choose where a post goes. In Private mode it fetches users page by page, and the
 * checked ones appear as removable chips in mentionBar. In Group mode it fetches or searches the
 * user's groups, and tapping a group opens its rooms; tapping a room ends the screen. pageMode
 * ("Private", "Group" or "Room") decides what each list tap, load-more, refresh, back press and
 * menu action does. Checked state lives on CategoryItem objects that usersList and filteredList
 * share, while the chips in mentionBar are what the Done action returns. Results go back as an
 * activity result or by starting NewPostActivity, depending on isFromPost and isPrivateStatus.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.explore.MoreGroupActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;
import com.fenvifen.fenvifen.mvp.activity.SaranJelajah;
import com.fenvifen.fenvifen.objects.AutoCompleteItem;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class KategoriActivity extends StartupActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared across instances. Every group request failure, and every group reply that fails to
     * parse, resets both to empty arrays.
     */
    public static JSONArray cachedFollowingGroups;
    public static JSONArray cachedOwnGroups;
    ConnectionStateView emptyStateHelper;
    /**
     * Set to true by the layout listener in onCreate when the root view shrinks by more than 100
     * px, which is read as the soft keyboard being open. It is never set back to false, so later
     * navigation always tries to hide the keyboard.
     */
    boolean needsKeyboardHide = false;
    boolean showUserGuide;
    /**
     * Comes from the "active_button" extra. It is forwarded to NewPostActivity only when it is
     * non-zero.
     */
    int activeButton;
    private JSONObject groupRoom;
    /**
     * Raw JSON of the group last tapped in the group list, taken from the item's tag. It is sent
     * as "jsonGroup" with the chosen room. It stays null when the room list is opened directly
     * from the groupRoomJson extra.
     */
    String groupJson;
    String callerClassName;
    private String fullTextContent;
    boolean isLoadingUsers;
    String lastSearchText;
    SwipeRefreshLayout refreshLayout;
    HorizontalScrollView actionBarScroll;
    TextView emptyTitle;
    TextView emptyDescription;
    /**
     * Holds "Private", "Group" or "Room". Many handlers call equalsIgnoreCase on it, so it must be
     * set either by the "param" extra or by the groupRoom branch in onCreate, which forces "Room".
     */
    String pageMode;
    String mentionText;
    EditText searchEdit;
    RelativeLayout searchContainer;
    RelativeLayout suggestedUsersLayout;
    LinearLayout mentionBar;
    LinearLayout overlay;
    ImageView clearAllButton;
    ImageView emptyImage;
    LoadMoreListView listView;
    boolean isFromPost;
    Handler handler;
    //list of users name retrieved from json
    ArrayList<CategoryItem> usersList = new ArrayList();
    //list of  groups name retrieved from json
    ArrayList<CategoryItem> groupsList = new ArrayList();
    //list of rooms of the selected group
    private ArrayList<CategoryItem> roomsList = new ArrayList<>();
    //list of  filtered usernames populated on typing
    ArrayList<CategoryItem> filteredList = new ArrayList();
    /**
     * One adapter is reused across modes. showGroups only rebuilds it, and rebinds the group click
     * and load-more listeners, when it is null, which is why onBackPressed nulls it before going
     * back to the group list.
     */
    CategoryAdapter adapter = null;

    /**
     * True when the "is_private_status" extra is 1. In that case Done starts NewPostActivity
     * directly instead of only returning a result.
     */
    private boolean isPrivateStatus = false;

    /**
     * Read from the "friendlist" extra, or replaced by an empty list when isPrivateStatus is set.
     * addUsers calls contains on it for every user with a non-zero id, so it must be non-null
     * before users arrive.
     */
    private ArrayList<String> friendList = null;

    private ArrayList<String> removedList = new ArrayList<>();

    //debouce search
    long searchDelayMs = 1000;
    /**
     * Debounce state. afterTextChanged writes the time of the last keystroke and the text, and
     * searchRunnable reads both when it fires.
     */
    long lastTypeTime = 0;
    String pendingQuery = "";
    /**
     * Runs the search for pendingQuery once typing has paused. It mirrors the IME search action in
     * onCreate, but leaves the keyboard open.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted searchDelayMs (1000 ms) after a keystroke, and any earlier
            // post is removed on the next change. The check therefore passes only when at least
            // 500 ms have gone by since lastTypeTime. For example, a keystroke at t=0 gives a run
            // at about t=1000, and 1000 > 0+1000-500.
            if (System.currentTimeMillis() > (lastTypeTime + searchDelayMs - 500)) {
                overlay.setVisibility(View.GONE);
                final String query = pendingQuery;
                // Fixed at false, so the debounced search never hides the keyboard. The IME search
                // action uses true.
                final boolean closeKeyboard = false;
                if (pageMode.equalsIgnoreCase("Private")) {
                    if (closeKeyboard) {
                        hideKeyboard();
                    }
                    AppUtils.logDebug();
                    searchUsers(query, 1);
                } else if (pageMode.equalsIgnoreCase("Group")) {
                    if (closeKeyboard) {
                        hideKeyboard();
                    }
                    if (query.trim().length() > 0) {
                        //just search group
                        emptyStateHelper.showLoading();
                        new RequestSigner("search").prepareRequest(new RequestCallback() {
                            @Override
                            public void onRequestPrepared(String timeStamp, String signature) {
                                // An empty user key is sent as "0".
                                String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                                new ApiClient().restAdapter.create(SearchAPI.class)
                                        .searchFollowedGroup(timeStamp, signature, userKey, query, UserProfile.username, "1", new ApiCallback<String>() {

                                                    @Override
                                                    public void failure(RetrofitError retrofitError) {
                                                        cachedFollowingGroups = new JSONArray();
                                                        cachedOwnGroups = new JSONArray();
                                                        emptyStateHelper.hideLoading();
                                                        listView.setCanLoadMore(false);
                                                        refreshLayout.setRefreshing(false);
                                                        super.failure(retrofitError);
                                                    }

                                                    @Override
                                                    public void success(final String s, Response response) {
                                                        try {
                                                            final JSONObject responseObj = new JSONObject(s);
                                                            int status = responseObj.optInt("status", 0);
                                                            new HttpStatusDispatcher(status, new HttpResponseListener() {
                                                                @Override
                                                                public void onOk() {
                                                                    // Replaces the shared GroupFollow.allData with only
                                                                    // the matching groups, so showGroups lists the
                                                                    // search hits. More pages are offered only when over
                                                                    // 20 groups were built.
                                                                    GroupFollow.allData = responseObj.optJSONArray("groups");
                                                                    emptyStateHelper.showingAction = false;
                                                                    showGroups();
                                                                    listView.setCanLoadMore(groupsList.size() > 20);
                                                                }

                                                                @Override
                                                                public void onNoContent(int code) {
                                                                    listView.setCanLoadMore(false);
                                                                    refreshLayout.setRefreshing(false);
                                                                    emptyStateHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                                                }

                                                                @Override
                                                                public void onUnauthorized() {
                                                                }

                                                                @Override
                                                                public void onBadRequest() {
                                                                }

                                                                @Override
                                                                public void onNotFound() {
                                                                }

                                                                @Override
                                                                public void onServerError() {
                                                                }
                                                            });
                                                            refreshLayout.setRefreshing(false);
                                                            listView.onLoadMoreComplete();
                                                        } catch (JSONException e) {
                                                            cachedFollowingGroups = new JSONArray();
                                                            cachedOwnGroups = new JSONArray();
                                                        }
                                                        super.success(s, response);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        emptyStateHelper.hideLoading();
                                                        listView.setCanLoadMore(false);
                                                        refreshLayout.setRefreshing(false);
                                                    }
                                                }
                                        );
                            }

                            @Override
                            public void onRequestFailed(Throwable exception, String response) {
                                cachedFollowingGroups = new JSONArray();
                                cachedOwnGroups = new JSONArray();
                                refreshLayout.setRefreshing(false);
                            }
                        });

                    } else {
                        //loadgroups
                        loadGroups();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads every launch option before the layout is set. groupRoomJson, if present, later
        // sends the screen straight into Room mode.
        showUserGuide = getIntent().getBooleanExtra("USER_GUIDE_SHOW", false);
        //getting adapter mode private or group
        pageMode = getIntent().getStringExtra("param");
        mentionText = getIntent().getStringExtra("user_mention");
        callerClassName = getIntent().getStringExtra("callerClassName");
        isFromPost = getIntent().getBooleanExtra("is_from_post", false);
        activeButton = getIntent().getIntExtra("active_button", 0);
        // fullTextContent merupakan text post yg di ketik user
        fullTextContent = getIntent().getStringExtra("full_text_content");
        handler = new Handler();
        // A groupRoomJson extra that fails to parse becomes an empty object, which the later
        // length checks treat the same as no extra at all.
        try {
            if (getIntent().getStringExtra("groupRoomJson") != null) {
                groupRoom = new JSONObject(getIntent().getStringExtra("groupRoomJson"));
            }
        } catch (JSONException e) {
            groupRoom = new JSONObject();
        }

        setContentView(R.layout.activity_data_tab_post);
        final TextView fromToLabel = (TextView) findViewById(R.id.txtFromTo);

        searchContainer = (RelativeLayout) findViewById(R.id.RelativeCari);
        findViewById(R.id.linear_activity_data_tab_post);
        emptyImage = (ImageView) findViewById(R.id.image_empty_community);
        emptyTitle = (TextView) findViewById(R.id.title_empty_community);
        actionBarScroll = (HorizontalScrollView) findViewById(R.id.scroll_action_bar);
        emptyDescription = (TextView) findViewById(R.id.desc_empty_community);
        suggestedUsersLayout = (RelativeLayout) findViewById(R.id.relsuggestedUser);
        searchEdit = (EditText) findViewById(R.id.edtCari);
        overlay = (LinearLayout) findViewById(R.id.bgOverlayHitam);

        clearAllButton = (ImageView) findViewById(R.id.icClearAll);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchEdit.setText("");
                clearAllButton.setVisibility(View.GONE);
            }
        });

        final View rootLayout = findViewById(R.id.layRoot);
        // Compares the window's root height with the layout's height. A gap over 100 px marks the
        // keyboard as seen, so leaving the screen later hides it.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) {
                    needsKeyboardHide = true;
                }
            }
        });

        mentionBar = (LinearLayout) findViewById(R.id.mention_bar);//for displaying usernames selected from list view on key board

        // The keyboard's search key runs the same search as searchRunnable, but it uses the text
        // in the field at that moment and closes the keyboard. Returning true consumes only the
        // search action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String query = v.getText().toString();
                    final boolean closeKeyboard = true;
                    if (pageMode.equalsIgnoreCase("Private")) {
                        if (closeKeyboard) {
                            hideKeyboard();
                        }
                        AppUtils.logDebug();
                        searchUsers(query, 1);
                    } else if (pageMode.equalsIgnoreCase("Group")) {
                        if (closeKeyboard) {
                            hideKeyboard();
                        }
                        // A blank query in Group mode reloads the full followed-group list instead
                        // of searching.
                        if (query.trim().length() > 0) {
                            //just search group
                            emptyStateHelper.showLoading();
                            new RequestSigner("search").prepareRequest(new RequestCallback() {
                                @Override
                                public void onRequestPrepared(String timeStamp, String signature) {
                                    String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                                    new ApiClient().restAdapter.create(SearchAPI.class)
                                            .searchFollowedGroup(timeStamp, signature, userKey, query, UserProfile.username, "1", new ApiCallback<String>() {

                                                        @Override
                                                        public void failure(RetrofitError retrofitError) {
                                                            cachedFollowingGroups = new JSONArray();
                                                            cachedOwnGroups = new JSONArray();
                                                            emptyStateHelper.hideLoading();
                                                            listView.setCanLoadMore(false);
                                                            refreshLayout.setRefreshing(false);
                                                            super.failure(retrofitError);
                                                        }

                                                        @Override
                                                        public void success(final String s, Response response) {
                                                            try {
                                                                final JSONObject responseObj = new JSONObject(s);
                                                                int status = responseObj.optInt("status", 0);
                                                                new HttpStatusDispatcher(status, new HttpResponseListener() {
                                                                    @Override
                                                                    public void onOk() {
                                                                        GroupFollow.allData = responseObj.optJSONArray("groups");
                                                                        emptyStateHelper.showingAction = false;
                                                                        showGroups();
                                                                        listView.setCanLoadMore(groupsList.size() > 20);
                                                                    }

                                                                    @Override
                                                                    public void onNoContent(int code) {
                                                                        listView.setCanLoadMore(false);
                                                                        refreshLayout.setRefreshing(false);
                                                                        emptyStateHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                                                    }

                                                                    @Override
                                                                    public void onUnauthorized() {
                                                                    }

                                                                    @Override
                                                                    public void onBadRequest() {
                                                                    }

                                                                    @Override
                                                                    public void onNotFound() {
                                                                    }

                                                                    @Override
                                                                    public void onServerError() {
                                                                    }
                                                                });
                                                                refreshLayout.setRefreshing(false);
                                                                listView.onLoadMoreComplete();
                                                            } catch (JSONException e) {
                                                                cachedFollowingGroups = new JSONArray();
                                                                cachedOwnGroups = new JSONArray();
                                                            }
                                                            super.success(s, response);
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            emptyStateHelper.hideLoading();
                                                            listView.setCanLoadMore(false);
                                                            refreshLayout.setRefreshing(false);
                                                        }
                                                    }
                                            );
                                }

                                @Override
                                public void onRequestFailed(Throwable exception, String response) {
                                    cachedFollowingGroups = new JSONArray();
                                    cachedOwnGroups = new JSONArray();
                                    refreshLayout.setRefreshing(false);
                                }
                            });

                        } else {
                            //loadgroups
                            loadGroups();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Debounce pair. Every change first cancels the pending search, and then a non-blank
        // result posts a fresh one. Clearing the field therefore cancels without starting a new
        // search.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-blank text updates pendingQuery and the timestamp; whitespace-only text
                // leaves both as they were.
                if (editable.toString().trim().length() > 0) {
                    pendingQuery = editable.toString();
                    lastTypeTime = System.currentTimeMillis();
                    handler.postDelayed(searchRunnable, searchDelayMs);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        emptyStateHelper = new ConnectionStateView(this, 100);
        //swipe to refresh
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);//listview with more data loading on scrolling down ability
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
        // Another load-more listener is set at the end of onCreate, and addUsers (page 1) and
        // showGroups also set their own, so the listener in force depends on which of these ran
        // last.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pageMode.equalsIgnoreCase("Private")) {
                    if (Followers.allData.length() == 0) {
                        refreshMentionBar();
                        listView.disableLoadmore();
                    } else if (pageMode.equalsIgnoreCase("Group")) {
                        loadGroups();
                    }
                }
            }
        });

        // While the user guide runs, the search field cannot take focus or input.
        if (showUserGuide) {
            searchEdit.setEnabled(false);
            searchEdit.setFocusable(false);
        } else {
            searchEdit.setEnabled(true);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
        }

        // Private starts a page-1 user search for the current text. Group loads groups unless a
        // groupRoom was passed, because then the room list is shown instead.
        if (pageMode != null) {

            if (pageMode.equalsIgnoreCase("Private")) {
                overlay.setVisibility(View.GONE);
                AppUtils.logDebug();
                searchUsers(searchEdit.getText().toString(), 1);
                fromToLabel.setVisibility(View.VISIBLE);
                setupToolbar(getString(R.string.ke_japri), getString(R.string.select_recipients));

                // removedList starts empty each time Private mode opens and is returned as
                // "removedlist" from Done.
                removedList.clear();
                friendList = getIntent().getStringArrayListExtra("friendlist");
                // A private status starts with no friends and no pre-filled mentions, so addUsers
                // finds no "@name" tokens to pre-check.
                isPrivateStatus = getIntent().getIntExtra("is_private_status", 0) == 1;
                if (isPrivateStatus) {
                    friendList = new ArrayList<>();
                    mentionText = "";
                }
                suggestedUsersLayout.setVisibility(View.GONE);

                refreshMentionBar();
            } else if (pageMode.equalsIgnoreCase("Group")) {
                // With a groupRoom present, this branch leaves the group list unloaded; the Room
                // setup below runs instead.
                if (groupRoom == null || groupRoom.length() == 0) {
                    suggestedUsersLayout.setVisibility(View.GONE);
                    searchEdit.setHint(getString(R.string.search_group));
                    fromToLabel.setVisibility(View.GONE);
                    setupToolbar(getString(R.string.post_to_group), getString(R.string.select_group));
                    loadGroups();
                }
            }
        }

        // Opening with a group already chosen skips the group list. It hides the search UI, marks
        // the screen as coming from a post, switches to Room mode and lists that group's rooms,
        // with load-more turned off.
        if (groupRoom != null && groupRoom.length() > 0) {
            suggestedUsersLayout.setVisibility(View.GONE);
            fromToLabel.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
            isFromPost = true;
            JSONObject item = groupRoom;
            if (item != null) {
                // The group's label is read from "name", or from "group_name" when "name" is
                // missing or empty. For example, {"group_name":"Foto"} gives "Foto".
                String groupName = item.optString(item.optString("name", "").isEmpty() ? "group_name" : "name", "");
                setupToolbar(getString(R.string.post_to_group), "+" + groupName + " - " + getString(R.string.select_room));
                pageMode = "Room";
                // reshare_policy defaults to 1 when absent. optJSONArray("room_list") is converted
                // to a string, so the passed JSON must contain a room_list array.
                loadRoomsForGroup(item.optInt("id", 0), groupName, item.optJSONArray("room_list").toString(), item.optInt("reshare_policy", 1));
                //ubah halaman
            }
            listView.disableLoadmore();
            listView.shutDownLoadMore();
        }
        invalidateOptionsMenu();
        // Set last in onCreate. Until addUsers or showGroups set their own listener, a load-more
        // request just turns loading off.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listView.disableLoadmore();
                listView.shutDownLoadMore();
                AppUtils.logInfo();
            }
        });
    }

    /**
     * Uses the search field's window token, which works whichever view currently has focus in the
     * window.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Resets the toolbar for the current step, for example "select group" or "+Group - select
     * room". It also rebinds the Up arrow.
     */
    private void setupToolbar(String title, String subTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.location));
        toolbar.setTitle(title);
        // An empty subtitle clears any subtitle left over from the previous step.
        if (!subTitle.equalsIgnoreCase("")) {
            toolbar.setSubtitle(subTitle);
        } else {
            toolbar.setSubtitle(null);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needsKeyboardHide) {
                    hideKeyboard();
                }
                // When opened from a post, closing with the arrow returns RESULT_OK with exit=true
                // so the caller can tell the screen was dismissed.
                if (isFromPost) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("exit", true);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        });
    }

    //filter username list based on set filter text
    public final void filterList(String filterText) {
        // Rebuilds filteredList from the master list of the current mode, using a case-insensitive
        // substring match. Private mode matches username or real name and also adds an "add this
        // name" row. Group mode matches only group names.
        overlay.setVisibility(View.GONE);

        filteredList.clear();
        boolean runOther = false;

        if (pageMode.equalsIgnoreCase("Private")) {
            //getting filter usernames based on set filter text
            for (int f = 0; f < usersList.size(); f++) {
                // Items with id 0 and level 0 are the manual entries created from the add row.
                // They are left out of the matches.
                if (usersList.get(f).getId() == 0 && usersList.get(f).getLevel() == 0) {
                    continue;
                } else if (usersList.get(f).getName().toLowerCase().contains(filterText.toLowerCase()) || usersList.get(f).getRealName().toLowerCase().contains(filterText.toLowerCase())) {
                    filteredList.add(usersList.get(f));
                }
            }

            runOther = true;
            // The last row offers to add the typed text as a username, with one leading "@"
            // stripped. For example, a filter of "@budi" gives "+" + add + " @budi", not "
            // @@budi".
            filteredList.add(new CategoryItem(0, 0, "+" + getString(R.string.add) + " @" + (filterText.length() > 0 && filterText.substring(0, 1).equals("@") ? filterText.substring(1, filterText.length()) : filterText), "", "", false, "", 1));
            adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_bg_sama_bg, filteredList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (pageMode.equalsIgnoreCase("Private")) {
                        boolean addUsertoList = false;
                        //add user objek to list
                        if (filteredList.get(position).getName().contains(getString(R.string.add) + " @")) {
                            // Tapping the add row strips its "+add @" prefix and appends a checked
                            // manual user (id 0, level 0) to usersList, so refreshMentionBar makes
                            // a chip for it.
                            String nameFromCategory = filteredList.get(position).getName().replace("+" + getString(R.string.add) + " @", "");
                            usersList.add(new CategoryItem(0, 0, nameFromCategory, nameFromCategory, "", true, "", 1, null));
                            addUsertoList = true;
                        }

                        // filteredList holds the same CategoryItem objects as usersList, so
                        // toggling here also changes the master list that refreshMentionBar reads.
                        // Unchecking also clears the search text.
                        if (filteredList.get(position).isChecked()) {
                            filteredList.get(position).setChecked(false);
                            searchEdit.setText("");
                        } else if (!filteredList.get(position).isChecked()) {
                            filteredList.get(position).setChecked(true);
                        }

                        CheckBox check = (CheckBox) view.findViewById(R.id.imgCentang);
                        check.setChecked(filteredList.get(position).isChecked());

                        // The tapped row leaves the filtered view once its state is saved on the
                        // shared object.
                        filteredList.remove(position);

                        refreshMentionBar();

                        if (addUsertoList) {
                            adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_follower_centang, usersList);
                            listView.setAdapter(adapter);
                        }
                        // After any switch to the usersList adapter above, the list ends on the
                        // shortened filtered results.
                        adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_bg_sama_bg, filteredList);
                        listView.setAdapter(adapter);
                    }

                }
            });
        } else if (pageMode.equalsIgnoreCase("Group")) {
            //getting filter groups based on set filter text
            for (int f = 0; f < groupsList.size(); f++) {
                if (groupsList.get(f).getId() == 0 && groupsList.get(f).getLevel() == 0) {
                    continue;
                } else if (groupsList.get(f).getName().toLowerCase().contains(filterText.toLowerCase())) {
                    filteredList.add(groupsList.get(f));
                }
            }
        }
        // Private mode has set its own adapter and click handler, so it stops here. Only Group
        // mode goes on to the generic adapter below.
        if (runOther) return;

        adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_follower_centang, filteredList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //getting select usernames from list view
                position = position - 1;
                // This handler indexes filteredList one below the tapped position, so position 1
                // picks filteredList[0].
                if (pageMode.equalsIgnoreCase("Private")) {

                    //add user objek to list
                    boolean addUsertoList = false;
                    if (filteredList.get(position).getName().contains(getString(R.string.add) + " @")) {
                        String nameFromCategory = filteredList.get(position).getName().replace(getString(R.string.add) + " @", "");
                        usersList.add(new CategoryItem(0, 0, nameFromCategory, nameFromCategory, "", true, "", 1, null));
                        addUsertoList = true;
                    }

                    if (filteredList.get(position).isChecked()) {
                        filteredList.get(position).setChecked(false);
                        searchEdit.setText("");
                    } else if (!filteredList.get(position).isChecked()) {
                        filteredList.get(position).setChecked(true);
                    }

                    CheckBox check = (CheckBox) view.findViewById(R.id.imgCentang);
                    check.setChecked(filteredList.get(position).isChecked());

                    refreshMentionBar();

                    if (addUsertoList) {
                        adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_follower_centang, usersList);
                        listView.setAdapter(adapter);
                    }
                } else if (pageMode.equalsIgnoreCase("Group")) {
                    // Picking a group from filtered results moves straight to its rooms. The
                    // item's JSON data is the group's room_list string and its type is the reshare
                    // policy.
                    CategoryItem groupItem = filteredList.get(position);
                    //set room listitem
                    setupToolbar(getString(R.string.post_to_group), "+" + groupItem.getName() + " - " + getString(R.string.select_room));
                    pageMode = "Room";
                    loadRoomsForGroup(groupItem.getId(), groupItem.getName(), groupItem.getJsonData(), groupItem.getType());
                }
            }
        });
    }

    //add user list to arraylist
    public final void addUsers(boolean clearLits, int page, JSONArray data) {
        // Turns one page of user JSON into CategoryItems and binds the list. Page 1 or clearLits
        // replaces usersList; other pages append. It then rebinds the chip handlers and pre-checks
        // users named in mentionText.
        if (Users.listJapri.size() > 0) {
            suggestedUsersLayout.setVisibility(View.VISIBLE);
        }

        searchEdit.setHint(getString(R.string.type_username));
        // Page 1, or any call with clearLits set, replaces the list. Later pages otherwise
        // append.
        if (page == 1 || clearLits) {
            usersList.clear();
        }
        for (int f = 0; f < data.length(); f++) {
            JSONObject obj = data.optJSONObject(f);
            String username = obj.optString("username");
            String avatarUrl = obj.optJSONObject("avatar").optString("small");
            String realName = obj.optString("name");
            JSONObject verified = obj.optJSONObject("verified");

            boolean isChecked = false;
            // A user whose name is already a chip tag comes in checked, so selections survive a
            // reload or a new search page.
            for (int i = 0; i < mentionBar.getChildCount(); i++) {
                if (mentionBar.getChildAt(i).getTag().equals(username)) {
                    isChecked = true;
                    break;
                }
            }
            //getting all the followed users details.
            int id = obj.optInt("id");//unique id
            // Entries without a non-zero id are skipped. The friendList lookup has no effect on
            // which users are added.
            if (id != 0) {

                if (!friendList.contains(username)) {
                    mentionText.contains("@" + username);
                }

                // In Private mode the signed-in user is left out, so a user cannot pick
                // themselves.
                if (!(pageMode.equalsIgnoreCase("Private") && username.equalsIgnoreCase(UserProfile.username))) {
                    int type = 1;
                    CategoryItem categoryItem = new CategoryItem(id, 0, username, realName, avatarUrl, isChecked, "", type, verified);
                    // Every user row is marked restricted, and rows for private accounts are
                    // marked locked from "is_private".
                    categoryItem.setRestricted(true);
                    boolean isPrivate = obj.optBoolean("is_private", false);
                    categoryItem.setLocked(isPrivate);
                    //adding values to users list containing object of CategoryItem
                    usersList.add(categoryItem);
                }
            }
        }

        // Only page 1 creates the adapter and its click and load-more listeners. Later pages reuse
        // them and just refresh the data.
        if (page == 1) {
            //creating new adapter for populating all the users
            adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_follower_centang, usersList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    //getting users selected from list view
                    if (position == usersList.size()) return;
                    // A tap is ignored when its position equals usersList.size(), which is one
                    // past the last user.
                    if (pageMode.equalsIgnoreCase("Private")) {

                        CheckBox check = (CheckBox) view.findViewById(R.id.imgCentang);
                        if (usersList.get(position).isChecked()) {
                            usersList.get(position).setChecked(false);
                            check.setChecked(false);
                            searchEdit.setText("");

                            // Unchecking removes the first chip whose tag matches the username.
                            final String userName = usersList.get(position).getName();
                            for (int i = 0; i < mentionBar.getChildCount(); i++) {
                                if (mentionBar.getChildAt(i).getTag().equals(userName)) {
                                    mentionBar.removeViewAt(i);
                                    break;
                                }
                            }

                        } else if (!usersList.get(position).isChecked()) {
                            // Checking adds a chip whose own click unchecks the user at the index
                            // captured now. If that empties the bar and the user is a manual entry
                            // (id 0, level 0), the user is dropped from usersList. Any exception
                            // in that cleanup is swallowed.
                            usersList.get(position).setChecked(true);
                            check.setChecked(true);
                            //setting mention widget values
                            final AutoCompleteItem ci = new AutoCompleteItem(getApplicationContext());
                            ci.setAvatarJadiBulet(true);
                            ci.setAvatar(usersList.get(position).avatarUrl);
                            ci.setUsingCross(true);
                            ci.setLabel("@" + usersList.get(position).getName());
                            ci.setTag(usersList.get(position).getName());
                            ci.setPosisi(position);

                            //refreshing adapter and adding mentions to mention widget
                            mentionBar.addView(ci);
                            ci.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //removes the mentions
                                    try {
                                        usersList.get(position).setChecked(false);
                                        mentionBar.removeView(ci);

                                        if (mentionBar != null && mentionBar.getChildCount() <= 0) {
                                            if (usersList.get(position).getId() == 0 && usersList.get(position).getLevel() == 0) {
                                                usersList.remove(position);
                                            }
                                        }

                                        adapter.notifyDataSetChanged();
                                        listView.invalidate();
                                    } catch (Exception e) {

                                    }
                                }
                            });

                            searchEdit.setText("");
                        }
                    }
                }
            });
            // Scrolling to the end fetches the next page for the text currently in the search
            // field.
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //getting details of all the followed users
                    if (pageMode.equalsIgnoreCase("Private")) {
                        AppUtils.logDebug();
                        searchUsers(searchEdit.getText().toString(), listView.getPagingNumber());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Rebinds every chip's click handler, which removes the chip at its index at click time.
        // When only one chip remains, index 0 is removed.
        for (int mb = 0, mbSize = mentionBar.getChildCount(); mb < mbSize; mb++) {
            final AutoCompleteItem ci = (AutoCompleteItem) mentionBar.getChildAt(mb);
            ci.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = mentionBar.indexOfChild(ci);
                    if (mentionBar.getChildCount() == 1) {
                        index = 0;
                    }

                    mentionBar.removeViewAt(index);

                    try {

                        // The first user whose name appears anywhere inside the chip label is
                        // unchecked, so the order of usersList decides the match.
                        for (int u = 0; u < usersList.size(); u++) {
                            if (ci.getLabel().contains(usersList.get(u).getName())) {
                                usersList.get(u).setChecked(false);
                                break;

                            }

                        }

                        adapter.notifyDataSetChanged();
                        listView.invalidate();

                    } catch (Exception e) {

                    }
                    searchEdit.setText("");
                }
            });
        }
        // Splits the incoming mention text on spaces and checks each user whose "@name" equals a
        // token exactly. For example, "hi @budi @ani" checks budi and ani and ignores "hi".
        // mentionText must be non-null here.
        String[] atSplit = mentionText.trim().split(" ");
        AutoCompleteItem ci = null;
        if (mentionText.contains("@")) {
            for (String at : atSplit) {
                for (int m = 0; m < usersList.size(); m++) {
                    if (at.equals("@" + usersList.get(m).getName())) {
                        usersList.get(m).setChecked(true);
                        ci = new AutoCompleteItem(getApplicationContext());
                        ci.setAvatarJadiBulet(true);
                        ci.setAvatar(usersList.get(m).avatarUrl);
                        ci.setUsingCross(true);
                        ci.setLabel("@" + usersList.get(m).getName());
                        ci.setTag(usersList.get(m).getName());
                        ci.setPosisi(m);
                        final int finalM = m;
                        final AutoCompleteItem finalCi = ci;
                        finalCi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    mentionBar.removeView(finalCi);
                                    if (mentionBar != null && mentionBar.getChildCount() <= 0) {
                                        if (usersList.get(finalM).getId() == 0 && usersList.get(finalM).getLevel() == 0) {
                                            usersList.remove(finalM);
                                        }
                                    }

                                    usersList.get(finalM).setChecked(false);
                                    adapter.notifyDataSetChanged();
                                    listView.invalidate();
                                } catch (Exception e) {

                                }
                            }
                        });

                        // A chip is added only if no chip already has the same label, so a reload
                        // does not duplicate mentions. The user is still marked checked either
                        // way.
                        boolean found = false;
                        for (int f = 0; f < mentionBar.getChildCount(); f++) {
                            AutoCompleteItem item = ((AutoCompleteItem) mentionBar.getChildAt(f));
                            if (item.getLabel().equals(at)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            mentionBar.addView(ci);
                        }

                        // Each token matches at most one user.
                        break;
                    }

                }
            }

        }
    }

    /**
     * Returns true when any chip's tag equals the given username, using the same test addUsers
     * uses to pre-check users.
     */
    final boolean isTagInMentionBar(String username) {
        boolean isChecked = false;
        for (int i = 0; i < mentionBar.getChildCount(); i++) {
            if (mentionBar.getChildAt(i).getTag().equals(username)) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    //retreiving groups room details from json
    public final void loadRoomsForGroup(int id, String groupName, String roomJSON, int reshareCount) {
        // Switches the list to the rooms of one group. The search UI is hidden because rooms are
        // not searchable, and load-more is turned off.
        hideKeyboard();
        searchContainer.setVisibility(View.GONE);
        roomsList.clear();

        try {
            JSONArray roomArr = new JSONArray(roomJSON);
            new StringBuilder("roomJson:").append(roomArr);
            AppUtils.logInfo();
            if (roomArr.length() > 0) {
                for (int a = 0; a < roomArr.length(); a++) {
                    // Only rooms where the user is a member are offered. A group with no such
                    // rooms shows an empty list.
                    if (!roomArr.optJSONObject(a).optBoolean("is_room_member")) {
                        continue;
                    }

                    JSONObject room = roomArr.optJSONObject(a);
                    int roomId = room.optInt("room_id");
                    String roomName = room.optString("room_name");
                    String postCount = room.optString("post_count");
                    // Each room row carries the group id and name, the room id and name, the whole
                    // room_list JSON and the group's reshare policy. All of these travel in the
                    // result extras.
                    CategoryItem item = new CategoryItem(id, roomId, groupName, roomName, "", false, roomJSON,
                            reshareCount);
                    roomsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //new adapter to populate the groups room
        adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_bg_sama_bg, roomsList);
        // If the room JSON fails to parse, the stack trace is printed and an empty room list is
        // still bound.
        listView.setAdapter(adapter);
        listView.setCanLoadMore(false);
        refreshLayout.setRefreshing(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position getCount() falls past the last room and is ignored.
                if (adapter.getCount() == position) return;
                CategoryItem catItem = adapter.getItem(position);
                //getting arguments to populate status page
                Intent iData = new Intent();
                iData.putExtra("USER_GUIDE_SHOW", showUserGuide);
                // The two outcomes use different extra names. The caller's result gets
                // "id_group"/"id_room", while a new NewPostActivity gets "groupId"/"room_id".
                if (!isFromPost) {
                    iData.putExtra("return_type", "group");
                    iData.putExtra("tabreturn", catItem.getName());

                    iData.putExtra("groupName", catItem.getName());
                    iData.putExtra("room_name", catItem.getRoomName());
                    iData.putExtra("id_group", catItem.getId());
                    iData.putExtra("id_room", catItem.getLevel());
                    iData.putExtra("reshare_policy", catItem.getType());
                    iData.putExtra("jsonRoom", catItem.getJsonData());
                    iData.putExtra("jsonGroup", groupJson);
                    iData.putExtra("callerClassName", callerClassName);

                    AppUtils.logTrace();
                    AppUtils.logDebug();
                    setResult(RESULT_OK, iData);
                } else {
                    // When opened from a post, the choice goes to a fresh NewPostActivity. The
                    // running instance, if any, is finished first so only one stays open.
                    iData.setClass(KategoriActivity.this, NewPostActivity.class);
                    iData.putExtra("room_name", catItem.getRoomName());
                    iData.putExtra("groupName", catItem.getName());
                    iData.putExtra("groupId", catItem.getId());
                    iData.putExtra("room_id", catItem.getLevel());
                    iData.putExtra("reshare_policy", catItem.getType());
                    iData.putExtra("jsonRoom", catItem.getJsonData());
                    iData.putExtra("jsonGroup", groupJson);

                    iData.putExtra("callerClassName", callerClassName);

                    AppUtils.logTrace();
                    AppUtils.logDebug();
                    if (activeButton != 0) {
                        iData.putExtra("active_button", activeButton);
                        AppUtils.logDebug();
                    }
                    if (NewPostActivity.getInstance() != null) {
                        NewPostActivity.getInstance().finish();
                    }
                    // On Android a negative request code means no result is delivered back, so
                    // this behaves like a plain start.
                    startActivityForResult(iData, -1);

                }
                // The screen closes in both branches once the room is chosen.
                finish();
            }
        });

        // In guide mode, after a 250 ms delay to let the rows lay out, the first visible row is
        // passed to a callback chain whose final handler clicks that row.
        if (showUserGuide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View chosenRow = listView.getChildAt(0);
                    new e.a.a.a.f(KategoriActivity.this).d("3B/8").a(chosenRow).a().c(getString(R.string.userguide_3b)).a(getResources().getColor(R.color.orange)).a(new e.a.a.a.h() {
                        @Override
                        public void a(e.a.a.a.e_2 guide) {
                            // Simulate tapping the highlighted row
                            listView.performItemClick(chosenRow, 0, chosenRow.getId());
                        }
                    }).b();
                }
            }, 250);
        }
    }

    /**
     * Case-insensitive name check. showGroups uses it to drop a group whose name is already
     * listed.
     */
    private static boolean containsName(final ArrayList<CategoryItem> list, final String name) {
        //for checking if name is exists on list
        boolean val = false;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().toUpperCase().equalsIgnoreCase(name.toUpperCase())) {
                val = true;
                break;
            }
        }
        return val;
    }

    //sort and categorise as own and followed groups group list from json
    public final void showGroups() {

        // The search box is shown again unless the screen was opened for a fixed groupRoom.
        if (groupRoom == null || groupRoom.length() == 0) {
            searchContainer.setVisibility(View.VISIBLE);
        }
        //making header hidden
        suggestedUsersLayout.setVisibility(View.GONE);
        searchEdit.setHint(getString(R.string.search_group));

        groupsList.clear();
        refreshLayout.setRefreshing(false);

        //creating groups json into groupitems for adapter
        if (GroupFollow.allData.length() > 0) {

            // On page 1, groups whose post_policy is not 0 are held here and appended after the
            // policy-0 groups. For example, policies [1,0,2,0] for G1..G4 list as G2, G4, G1, G3.
            // Later pages keep server order.
            ArrayList<CategoryItem> otherPolicyGroups = new ArrayList<>();
            try {
                for (int f = 0; f < GroupFollow.allData.length(); f++) {
                    try {
                        JSONObject jo = GroupFollow.allData.getJSONObject(f);
                        new StringBuilder("=> ").append(jo);
                        AppUtils.logDebug();
                        JSONObject policyData = jo.optJSONObject("policy");
                        //group data
                        int g_id = jo.optInt("id");
                        String name = jo.optString("name");
                        // Descriptions are shortened to 25 characters by AppUtils.truncate before
                        // display.
                        String description = AppUtils.truncate(jo.optString("description"), 25);
                        JSONObject avatarObj = jo.optJSONObject("avatar");
                        String avatarUrl = avatarObj.optString("small");
                        JSONArray room_list = jo.optJSONArray("room_list");

                        String roomListJSON = room_list.toString();
                        int reshareCount = policyData.optInt("reshare_policy");
                        int postPolicy = policyData.optInt("post_policy");
                        CategoryItem ci = new CategoryItem(g_id, 0, name, description, avatarUrl, false, roomListJSON,
                                reshareCount);
                        // The restricted flag holds "is_allowed_post", so isRestricted() being
                        // true means posting is allowed. The click handler reads it that way.
                        ci.setRestricted(jo.optJSONObject("action").optBoolean("is_allowed_post"));
                        ci.setFileInfo(jo.optJSONObject("verified"));
                        //groups raw json
                        ci.setTag(jo.toString());
                        //adding groups values to array containing objects of CategoryItem class
                        if (!containsName(groupsList, jo.optString("name"))) {
                            // A group whose name is already listed is skipped, so repeated names
                            // from appended pages appear once.
                            if (listView.getPagingNumber() == 1) {
                                if (postPolicy == 0) {
                                    groupsList.add(ci);
                                } else {
                                    otherPolicyGroups.add(ci);
                                }
                            } else {
                                groupsList.add(ci);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // Runs even if building the list throws, so policy-sorted groups are still added
                // on page 1.
                if (listView.getPagingNumber() == 1) groupsList.addAll(otherPolicyGroups);
            }
        } else {
            // No groups at all shows a message whose action opens MoreGroupActivity to find
            // groups.
            emptyStateHelper.showMessage(getString(R.string.you_haven_t_any_groups), getString(R.string.tap_find_group), true, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), MoreGroupActivity.class);
                    startActivity(intent);
                }
            });
        }

        //new adapter for groups populating own and followed groups
        if (adapter != null) {
            // An existing adapter just gets the new list. Only a null adapter gets the group click
            // and load-more listeners bound below.
            adapter.setItems(groupsList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CategoryAdapter(KategoriActivity.this, KategoriActivity.this, R.layout.row_follower_centang, groupsList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //getting user mentioned tab from list view
                    if (position >= groupsList.size()) return;
                    if (pageMode.equalsIgnoreCase("Group")) {
                        // Groups that do not allow posting show the policy dialog and stay on the
                        // list.
                        if (!groupsList.get(position).isRestricted()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(KategoriActivity.this);
                            builder.setMessage(getString(R.string.message_post_policy));
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            return;
                        } else {
                            // The tag holds the group's raw JSON, which is later sent as
                            // "jsonGroup".
                            groupJson = groupsList.get(position).getTag();
                            AppUtils.logInfo();
                        }
                        //setting room details if it is clicked
                        CategoryItem catItem = adapter.getItem(position);
                        setupToolbar(getString(R.string.post_to_group), "+" + catItem.getName() + " - " + getString(R.string.select_room));
                        pageMode = "Room";
                        loadRoomsForGroup(catItem.getId(), catItem.getName(), catItem.getJsonData(), catItem.getType());
                    }
                }
            });
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadGroups();
                }
            });
        }
        listView.invalidate();

        // Guide step for the group list. After 250 ms, the first visible row is passed to a
        // callback chain whose handler clicks it.
        if (showUserGuide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View chosenRow = listView.getChildAt(0);
                    new e.a.a.a.f(KategoriActivity.this).d("3A/8").a(chosenRow).a().c(getString(R.string.userguide_3a)).a(getResources().getColor(R.color.orange)).a(new e.a.a.a.h() {
                        @Override
                        public void a(e.a.a.a.e_2 guide) {
                            // Simulate tapping the highlighted row
                            listView.performItemClick(chosenRow, 0, chosenRow.getId());
                        }
                    }).b();
                }
            }, 250);
        }
    }

    //fetching user details from json for private post
    public final void searchUsers(final String q, final int pageNum) {
        new StringBuilder("page ").append(pageNum);
        AppUtils.logDebug();
        // Only one user request runs at a time. Calls made while one is in flight are dropped, and
        // the text check after the reply catches up with anything typed meanwhile.
        if (isLoadingUsers) {
            return;
        }
        isLoadingUsers = true;
        // Remembered so the reply can tell whether the field changed while the request was out.
        lastSearchText = q;
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                // An empty query and page 0 are sent as null, so the server receives no search
                // term or page parameter.
                new ApiClient().restAdapter.create(UserAPI.class).getListUsersJapri(timeStamp, signature, UserProfile.user_key,
                        q.length() == 0 ? null : q, pageNum == 0 ? null : String.valueOf(pageNum),
                        new ApiCallback<String>() {
                            @Override
                            public void failure(RetrofitError retrofitError) {
                                isLoadingUsers = false;
                                Followers.allData = new JSONArray();
                                super.failure(retrofitError);
                            }

                            @Override
                            public void onFinish() {
                                isLoadingUsers = false;
                                emptyStateHelper.hideLoading();
                                listView.onLoadMoreComplete();
                            }

                            @Override
                            public void success(String s, Response response) {
                                isLoadingUsers = false;
                                //getting user tabs details from json
                                try{
                                    JSONObject responseObj = new JSONObject(s);
                                    int status = responseObj.optInt("status", 0);
                                    // A 200 with an empty "users" array ends paging. Otherwise the
                                    // page is added and its number stored, and only page 1 of a
                                    // non-empty search replaces the list.
                                    if (status == 200) {
                                        JSONArray allData = responseObj.getJSONArray("users");
                                        emptyStateHelper.showingAction = false;
                                        suggestedUsersLayout.setVisibility(View.VISIBLE);
                                        if (allData.length() == 0) {
                                            listView.onLoadMoreComplete();
                                            listView.disableLoadmore();
                                        } else {
                                            //new users be added
                                            addUsers(q.length() != 0 && pageNum == 1, pageNum, allData);
                                            listView.setPagingNumber(pageNum);
                                        }
                                    }else if(adapter!=null && adapter.getCount()==0) {
                                        // A non-200 reply with an empty list shows just the "add
                                        // @query" row from filterList. Any other non-200 shows the
                                        // empty-recipients message and stops paging.
                                        Users.listJapri.clear();
                                        filterList(q);
                                        listView.setCanLoadMore(false);
                                    }else{
                                        listView.onLoadMoreComplete();
                                        listView.shutDownLoadMore();
                                        suggestedUsersLayout.setVisibility(View.GONE);
                                        emptyStateHelper.showMessage(getString(R.string.empty_japri_message), "", false, null);
                                    }
                                    // If the field no longer matches the text this request used, a
                                    // fresh page-1 search runs for the current text. The in-flight
                                    // flag was cleared above, so the guard lets it through.
                                    if(!lastSearchText.equalsIgnoreCase(searchEdit.getText().toString())){
                                        //coz user typed another text
                                        searchUsers(searchEdit.getText().toString(), 1);
                                    }
                                }catch(JSONException e){
                                    // A reply that is not valid JSON, or has no "users" array,
                                    // only clears the suggestion list.
                                    Users.listJapri.clear();
                                }
                                super.success(s, response);
                            }
                        });
            }
            @Override
            public void onRequestFailed(Throwable exception, String response) {
                Users.listJapri.clear();
            }
        });
    }


    //fetching group details from json
    final void loadGroups() {
        // The full-screen loader appears only on an empty list; later pages rely on the list's own
        // load-more state.
        if (groupsList.size() == 0) {
            emptyStateHelper.showLoading();
        }
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                // The page requested is the list's current paging number.
                new ApiClient().restAdapter.create(GroupAPI.class)
                        .getFollowingGroup(timeStamp, signature, UserProfile.user_key, UserProfile.username, String.valueOf(listView.getPagingNumber()), new ApiCallback<String>() {

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        cachedFollowingGroups = new JSONArray();
                                        cachedOwnGroups = new JSONArray();
                                        emptyStateHelper.hideLoading();
                                        listView.setCanLoadMore(false);
                                        listView.disableLoadmore();
                                        refreshLayout.setRefreshing(false);
                                        super.failure(retrofitError);
                                    }

                                    @Override
                                    public void onFinish() {
                                        emptyStateHelper.hideLoading();
                                        listView.setCanLoadMore(false);
                                        listView.disableLoadmore();
                                        refreshLayout.setRefreshing(false);
                                    }

                                    @Override
                                    public void success(final String s, Response response) {
                                        super.success(s, response);
                                        //getting group details from json for both group and room
                                        try {
                                            final JSONObject responseObj = new JSONObject(s);
                                            final int status = responseObj.optInt("status", 0);
                                            new HttpStatusDispatcher(status, new HttpResponseListener() {
                                                @Override
                                                public void onOk() {
                                                    // Page 1 replaces the followed and own group arrays.
                                                    // Each group is saved through Groups.save, with 0
                                                    // for followed groups and 1 for own groups.
                                                    if (listView.getPagingNumber() == 1) {
                                                        GroupFollow.allData = responseObj.optJSONArray("groups");
                                                        GroupFollow.own_group = responseObj.optJSONArray("own_groups");
                                                        for (int x = 0; x < responseObj.optJSONArray("groups").length(); x++) {
                                                            Groups.save(responseObj.optJSONArray("groups").optJSONObject(x), 0);
                                                        }
                                                        for (int x = 0; x < responseObj.optJSONArray("own_groups").length(); x++) {
                                                            Groups.save(responseObj.optJSONArray("own_groups").optJSONObject(x), 1);
                                                        }
                                                    } else {
                                                        // Later pages are appended to GroupFollow.allData,
                                                        // and only here does the paging number advance by
                                                        // one.
                                                        JSONArray newData = responseObj.optJSONArray("groups");
                                                        //concating{merges} json elements to load more in queue
                                                        for (int a = 0; a < newData.length(); a++) {
                                                            JSONObject obj = newData.optJSONObject(a);
                                                            GroupFollow.allData.put(obj);
                                                            Groups.save(newData.optJSONObject(a), 0);
                                                        }
                                                        listView.setPagingNumber(listView.getPagingNumber() + 1);
                                                    }

                                                    // The list is rebuilt from all data gathered so far.
                                                    // More pages are offered only above 20 groups, and
                                                    // the empty-community view is hidden.
                                                    emptyStateHelper.showingAction = false;
                                                    showGroups();
                                                    listView.setCanLoadMore(groupsList.size() > 20);
                                                    showEmptyCommunity(false);
                                                }

                                                @Override
                                                public void onNoContent(int code) {
                                                    // With no content, an empty list gets the empty-data
                                                    // message. If no adapter was ever made, the
                                                    // empty-community view is shown instead of the
                                                    // action bar.
                                                    if (adapter != null && adapter.getCount() == 0) {
                                                        emptyStateHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                                    }
                                                    new StringBuilder("cek ").append(status).append(" ").append(adapter);
                                                    AppUtils.logDebug();
                                                    if (adapter == null) {
                                                        showEmptyCommunity(true);
                                                    }
                                                    listView.setCanLoadMore(false);
                                                    refreshLayout.setRefreshing(false);
                                                }

                                                @Override
                                                public void onUnauthorized() {
                                                }

                                                @Override
                                                public void onBadRequest() {
                                                }

                                                @Override
                                                public void onNotFound() {
                                                }

                                                @Override
                                                public void onServerError() {
                                                }
                                            });
                                            refreshLayout.setRefreshing(false);
                                            listView.onLoadMoreComplete();
                                        } catch (JSONException e) {
                                            cachedFollowingGroups = new JSONArray();
                                            cachedOwnGroups = new JSONArray();
                                        }
                                    }
                                }
                        );
            }

            @Override
            public void onRequestFailed(Throwable exception, String response) {
                cachedFollowingGroups = new JSONArray();
                cachedOwnGroups = new JSONArray();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each call builds a new listener that opens SaranJelajah.
     */
    final View.OnClickListener getEmptyClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KategoriActivity.this, SaranJelajah.class);
                startActivity(intent);
            }
        };
    }

    final void refreshMentionBar() {
        // Rebuilds all chips from the checked entries of usersList, in list order, so the bar
        // always matches the checked state.
        mentionBar.removeAllViews();
        for (int f = 0; f < usersList.size(); f++) {

            if (usersList.get(f).isChecked()) {
                //setting mention details like @usename
                final AutoCompleteItem ci = new AutoCompleteItem(getApplicationContext());
                ci.setAvatarJadiBulet(true);
                ci.setAvatar(usersList.get(f).avatarUrl);
                ci.setUsingCross(true);
                ci.setLabel("@" + usersList.get(f).getName());
                ci.setTag(usersList.get(f).getName());
                ci.setPosisi(f);

                mentionBar.addView(ci);
                // The chip removes the entry at the index captured here. If that empties the bar
                // and the entry is a manual one (id 0, level 0), it is dropped from usersList.
                // Exceptions are swallowed.
                final int finalF = f;
                ci.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //removes mentioned values
                        try {
                            mentionBar.removeView(ci);
                            usersList.get(finalF).setChecked(false);
                            if (mentionBar != null && mentionBar.getChildCount() <= 0) {
                                if (usersList.get(finalF).getId() == 0 && usersList.get(finalF).getLevel() == 0) {
                                    usersList.remove(finalF);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            listView.invalidate();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }

        // Clearing the field also cancels any pending debounced search through the text watcher.
        searchEdit.setText("");
        // With no chips left, the hint is reset; the username hint is the one set last in every
        // mode.
        if (mentionBar.getChildCount() == 0) {
            if (pageMode.equalsIgnoreCase("Group")) {
                searchEdit.setHint(R.string.search_group);
            }
            searchEdit.setHint(R.string.type_username);
        }
    }

    // Shows the "no community" placeholder instead of the action bar, or hides it again
    private void showEmptyCommunity(boolean show) {
        // Showing the placeholder makes its image and texts open SaranJelajah, hides the action
        // bar scroll and turns the search area white. Hiding it does not undo that background
        // colour.
        if (show) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            emptyDescription.setVisibility(View.VISIBLE);
            emptyImage.setOnClickListener(getEmptyClickListener());
            emptyTitle.setOnClickListener(getEmptyClickListener());
            emptyDescription.setOnClickListener(getEmptyClickListener());
            actionBarScroll.setVisibility(View.GONE);
            searchContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            return;
        }
        // Puts the action bar back and hides the placeholder views.
        actionBarScroll.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyTitle.setVisibility(View.GONE);
        emptyDescription.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        listView.onLoadMoreComplete();
        // Private refresh only rebuilds chips from local state. Room refresh, like any other mode,
        // just stops the spinner.
        if (pageMode.equalsIgnoreCase("Private")) {
            refreshLayout.setRefreshing(false);
            refreshMentionBar();
        } else if (pageMode.equalsIgnoreCase("Group")) {
            // Cached group data is reused only when both followed and own groups are non-empty;
            // otherwise the list is fetched again.
            if (GroupFollow.allData.length() > 0 && GroupFollow.own_group.length() > 0) {
                showGroups();
            } else {
                loadGroups();
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    //getting items  from status header menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.menu_done);

        // The Done item is shown only in Private mode.
        if (pageMode.equalsIgnoreCase("Private")) {
            item.setTitle(getString(R.string.done));
            item.setEnabled(true);
            super.onPrepareOptionsMenu(menu);
        } else if (pageMode.equalsIgnoreCase("Group") || !pageMode.equalsIgnoreCase("Group")) {
            item.setTitle("");
            item.setVisible(false);
            super.onPrepareOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu_done, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back from the room list returns to the group list, unless the guide is running, in which
        // case it only shows a hint, or the screen was opened from the post button, in which case
        // it closes.
        if (pageMode.equalsIgnoreCase("Room")) {
            if (showUserGuide) {
                Snackbar.make(listView, getString(R.string.userguide_3b_back), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                return;
            }
            if (!getIntent().getBooleanExtra("isFromButtonPost", false)) {
                setupToolbar(getString(R.string.post_to_group), getString(R.string.select_group));
                // A null adapter makes showGroups build a new one with the group click listener,
                // replacing the room click listener.
                adapter = null;
                showGroups();
                pageMode = "Group";
            } else {
                finish();
            }
        } else {
            // During the guide, back outside Room only shows a hint and leaves the screen open.
            if (showUserGuide) {
                Snackbar.make(listView, getString(R.string.userguide_3a_back), Snackbar.LENGTH_LONG).setAction("Action", null).show();

            } else {
                // Private opened from a post returns exit=true. Other Private launches close with
                // no result, and Group closes plainly.
                if (pageMode.equals("Private")) {
                    if (!isFromPost) {
                        finish();
                        return;
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("exit", true);
                        setResult(RESULT_OK, resultIntent);
                    }
                }
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up closes without setting any result and returns false.
            case android.R.id.home: {
                if (needsKeyboardHide) {
                    hideKeyboard();
                }
                finish();
                return false;
            }
            case R.id.menu_done:
                // With no recipients chosen, a dialog asks the user to confirm. OK only dismisses
                // it, while Cancel closes the screen after a short delay and, if opened from a
                // post, returns exit=true.
                if (mentionBar.getChildCount() == 0) {
                    AlertDialog.Builder finishDialogBuilder = new AlertDialog.Builder(this);
                    finishDialogBuilder.setMessage(getString(R.string.private_message_confirm));
                    finishDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    finishDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Waits 500 ms after the dialog is dismissed before setting the result
                            // and finishing.
                            mentionBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFromPost) {
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("exit", true);
                                        resultIntent.putExtra("callerClassName", callerClassName);
                                        setResult(RESULT_OK, resultIntent);
                                    }
                                    finish();
                                }
                            }, 500);
                        }
                    });
                    finishDialogBuilder.show();
                } else {

                    Intent i = new Intent();
                    i.putExtra("return_type", "private");
                    String tabreturn = "";
                    // Builds "@a @b" from the chip tags in bar order and adds each name as
                    // "friend0", "friend1" and so on.
                    for (int m = 0; m < mentionBar.getChildCount(); m++) {

                        tabreturn = tabreturn + (m == 0 ? "" : " ") + "@" + mentionBar.getChildAt(m).getTag().toString();
                        i.putExtra("friend" + String.valueOf(m), mentionBar.getChildAt(m).getTag().toString());
                    }
                    // The original mention text is cut out and the typed post is put in front. For
                    // example, chips a and b with mentionText "@a" and full text "hello" give
                    // "hello" + " " + " @b" = "hello  @b".
                    if (mentionText != null && fullTextContent != null) {
                        tabreturn = tabreturn.replace(mentionText, "");
                        tabreturn = fullTextContent + " " + tabreturn;
                    }
                    i.putExtra("callerClassName", callerClassName);
                    i.putExtra("friend_count", mentionBar.getChildCount());
                    i.putExtra("tabreturn", tabreturn);
                    i.putExtra("removedlist", removedList);
                    if (pageMode.equalsIgnoreCase("Private")) {
                        i.putExtra("isPrivateClicked", true);
                    }

                    // A private status starts NewPostActivity with the recipients, after finishing
                    // any open instance. No return follows, so the same intent is also set as the
                    // result below.
                    if (isPrivateStatus) {
                        i.putExtra("isDirectFromKategori", true);
                        i.setClass(this, NewPostActivity.class);

                        AppUtils.logTrace();
                        AppUtils.logDebug();
                        if (NewPostActivity.getInstance() != null) {
                            NewPostActivity.getInstance().finish();
                        }
                        startActivity(i);
                        finish();
                    }

                    // The group id is fixed at 0 to mark a private choice in the returned result.
                    i.putExtra("id_group", 0);
                    setResult(RESULT_OK, i);
                    finish();
                }
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

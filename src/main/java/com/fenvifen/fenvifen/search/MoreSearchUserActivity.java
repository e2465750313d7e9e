/*
 * Shows user search results, or the current user's friend list, in a paged list, and lets the user
 * open a profile, return a picked username to the caller, or go to the first-use follow
 * suggestions. Intent extras set the mode in onCreate: editor mode searches from an inline text
 * field, the other modes from the toolbar SearchView with suggestion popups. runSearch resets
 * paging and calls loadPage, which signs and sends a request and, on reply, rebuilds results, the
 * parallel per-user arrays and the followers list before notifying the adapter. searchId makes
 * replies for older queries drop out, and isSearching plus a query recheck in onFinish keep one
 * search request in flight at a time. followAction sends follow changes through
 * MoreSearchUserActivity$3.
 */
package com.fenvifen.fenvifen.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.login.FollowFirstTimeSuggestion;
import com.fenvifen.fenvifen.objects.Follower;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.PreloaderView;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own SearchView query and suggestion listener. onSuggestionSelect and
 * onSuggestionClick do nothing beyond their return values.
 */
public class MoreSearchUserActivity extends SearchGlobalActivity
        implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    LoadMoreListView searchResults;
    PreloaderView footerLoader;
    private Button skipAllButton;
    private Toolbar toolbar;
    RelativeLayout loadMoreFooter;
    /**
     * Whether another page may exist. It gates the scroll-triggered loadPage, starts false in
     * editor mode, and is cleared after a short page, a 204 or the friend list.
     */
    boolean hasMore = false;
    /**
     * Set when a request starts and cleared in its onFinish; while true, the scroll listener
     * starts no further page load.
     */
    boolean isLoading = false;
    /**
     * Next page number to request. It starts at 1, runSearch resets it to 1, and it is raised
     * after each successful reply.
     */
    int page = 1;
    /**
     * Raw user objects gathered across pages. The per-user arrays and followers are rebuilt from
     * all of it on every reply, and a row tap reads the object at the tapped position.
     */
    JSONArray results = new JSONArray();
    List<Follower> followers = new ArrayList();
    private MenuItem searchMenuItem;
    /**
     * Created only outside editor mode. It is replaced with a fresh helper each time the search
     * item expands outside first use.
     */
    SearchSuggestionPopup suggestionHelper;
    SearchView searchView;
    String query;
    private boolean isFindFriend = false;
    /**
     * Set from the picking_from_jaga extra. A tapped row then returns its username to the caller
     * instead of opening a profile.
     */
    boolean isPickingFromJaga;
    EditText searchEditText;
    ImageView clearAllIcon;
    private boolean isAllUserSearch = false;
    /**
     * Parallel arrays with one slot per entry of results; slot i of each describes results[i].
     * They are reallocated at full size on every successful reply.
     */
    int[] userIds;
    int[] pendingStates;
    int[] followStates;
    int[] privateFlags;
    int[] verifiedStates;
    String[] usernames;
    String[] names;
    String[] avatarUrls;
    UserSearchAdapter adapter;
    ConnectionStateView stateHelper;
    String userKey = "0";
    /**
     * Chooses between the inline field and the SearchView. A finishing search reads the newer
     * query from whichever one is in use.
     */
    boolean isFromEditor = false;
    /**
     * True from runSearch until that search's onFinish. While it is set, text changes and submits
     * start no new search; onFinish instead compares the field's current text and searches again
     * if it differs.
     */
    boolean isSearching = false;
    /**
     * Grows with each new search, so a page requested for an earlier query is ignored.
     */
    int searchId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_search);
        userKey = (UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key);
        skipAllButton = (Button) findViewById(R.id.skip_all);

        // The skip button is visible only during first use, and editor mode hides it again further
        // down.
        if (UserProfile.is_first_use)
            skipAllButton.setVisibility(View.VISIBLE);
        else
            skipAllButton.setVisibility(View.GONE);

        skipAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts FollowFirstTimeSuggestion marked as coming from login, with the up_in and
                // up_out animation ids. This activity is not finished, so it stays on the back
                // stack.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), FollowFirstTimeSuggestion.class);
                intent.putExtra("is_from_login", true);
                intent.putExtra("anim id in", R.anim.up_in);
                intent.putExtra("anim id out", R.anim.up_out);
                startActivity(intent);
            }
        });

        isFromEditor = getIntent().getBooleanExtra("is_from_editor", false);

        // lastQuery takes priority over query, and an extra that is null or empty is skipped. If
        // both are skipped, query is set to "" just below, so later isEmpty checks never meet
        // null.
        if (getIntent().getStringExtra("lastQuery") != null && !getIntent().getStringExtra("lastQuery").isEmpty())
            query = getIntent().getStringExtra("lastQuery");
        else if(getIntent().getStringExtra("query") != null && !getIntent().getStringExtra("query").isEmpty())
            query = getIntent().getStringExtra("query");

        query = (query == null ? "" : query);
        // Editor mode starts with paging off. Scrolling loads nothing until a search reply sets
        // hasMore from the size of its page.
        hasMore = (!isFromEditor);
        isFindFriend = getIntent().getBooleanExtra("is_find_friend", false);
        isPickingFromJaga = getIntent().getBooleanExtra("picking_from_jaga", false);
        isAllUserSearch = getIntent().getBooleanExtra("is_all_user_search", false);
        toolbar = ((Toolbar) findViewById(R.id.toolbar_top));
        // This title is replaced further down by either the user-search or the find-friends title,
        // whichever mode applies.
        toolbar.setTitle(getString(R.string.edit_account));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        searchResults = ((LoadMoreListView) findViewById(R.id.lv_SearchResults));
        loadMoreFooter = (RelativeLayout) findViewById(R.id.load_more_footer);

        // Editor mode shows the inline search field under the toolbar and drives searches from its
        // text. The other modes only push the result list down by the toolbar height.
        if(isFromEditor){
            skipAllButton.setVisibility(View.GONE);

            searchEditText = (EditText) findViewById(R.id.edtCari);

            if(query != null && !query.isEmpty()){
                searchEditText.setText(query);
                searchEditText.setSelection(searchEditText.getText().length());
            }

            RelativeLayout relativeCari = (RelativeLayout) findViewById(R.id.RelativeCari);
            relativeCari.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 56dp top margin places the field just below the toolbar.
            params.setMargins(0,AppUtils.dpToPixelsByDpi(56.0F),0,0);
            relativeCari.setLayoutParams(params);

            // Any editor action, such as the keyboard's action key, only calls showKeyboard and is
            // reported as handled. Searching is driven by the text watcher below, not by this key.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    showKeyboard();

                    return true;
                }
            });

            clearAllIcon = (ImageView) findViewById(R.id.icClearAll);
            clearAllIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clearing the text also fires onTextChanged with length 0, which hides the
                    // icon again and starts no search.
                    searchEditText.setText("");
                    clearAllIcon.setVisibility(View.GONE);
                }
            });

            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Each non-empty edit starts a search unless one is already running. A running
                    // search rereads the field in its onFinish, so text typed meanwhile is still
                    // searched. For example, typing "an" and then "anna" sends "an" first, then
                    // "anna" when the "an" request finishes.
                    if (s.length() > 0) {
                        clearAllIcon.setVisibility(View.VISIBLE);

                        if(!isSearching){
                            runSearch(s.toString());
                        }

                    } else
                        clearAllIcon.setVisibility(View.GONE);
                }
            });
        }else{
            // Without the inline field, only the result list needs the 56dp offset below the
            // toolbar.
            ViewGroup.MarginLayoutParams searchResultsParams = (ViewGroup.MarginLayoutParams) searchResults.getLayoutParams();
            searchResultsParams.setMargins(0,AppUtils.dpToPixelsByDpi(56.0F),0,0);
        }

        // Search mode shows the query as the subtitle. Find-friend mode uses one of two titles,
        // depending on whether a mention is being picked.
        if (!isFindFriend) {
            toolbar.setTitle(getString(R.string.user_search));
            toolbar.setSubtitle(query);
        } else
            toolbar.setTitle(getString(isPickingFromJaga ? R.string.type_find_friends : R.string.find_friends));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Drives the loading, error and empty-message states for the requests below.
        stateHelper = new ConnectionStateView(this, 100);
        searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                new StringBuilder("isFromEditor:").append(String.valueOf(isFromEditor));
                AppUtils.noop();
                // Taps on positions at or past the end of results, such as a footer row, are
                // ignored.
                if(position < results.length()) {
                    JSONObject userObject = new JSONObject();
                    try {
                        JSONObject resultObj = results.getJSONObject(position);
                        // The tapped user's raw object is saved through StreamSyncAdapter and
                        // Users is reloaded before any branch below runs, including the first-use
                        // case, which does nothing else.
                        StreamSyncAdapter.saveUser(resultObj);
                        Users.load();
                        // The profile screen receives {"author": {user_id, username, avatar}} as a
                        // JSON string built from the Follower at the tapped position.
                        userObject.put("user_id", followers.get(position).getIdUser());
                        userObject.put("username", followers.get(position).getUsername());
                        userObject.put("avatar", followers.get(position).getAvatar());
                        JSONObject authorObject = new JSONObject();
                        authorObject.put("author", userObject);

                        // Mention picking and editor mode return the username with type
                        // "follower" and RESULT_OK. Otherwise the profile opens
                        // with an "author" wrapper, except during first use, when the tap only
                        // saves the user.
                        if (isPickingFromJaga) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "follower");
                            intent.putExtra("mention", followers.get(position).getUsername());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            new StringBuilder("(2)isFromEditor:").append(String.valueOf(isFromEditor));
                            AppUtils.noop();
                            if (!isFromEditor) {
                                new StringBuilder("(2)isFromEditor:").append(String.valueOf(isFromEditor));
                                AppUtils.noop();
                                if (!UserProfile.is_first_use) {
                                    Intent profileIntent = new Intent();
                                    profileIntent.setClass(MoreSearchUserActivity.this, UserProfileActivity.class);
                                    profileIntent.putExtra("JSON", authorObject.toString());
                                    startActivity(profileIntent);
                                }
                            } else {
                                new StringBuilder("(3)isFromEditor:").append(String.valueOf(isFromEditor));
                                AppUtils.noop();
                                Intent intent = new Intent();
                                intent.putExtra("type", "follower");
                                intent.putExtra("mention", followers.get(position).getUsername());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }catch (JSONException e2){
                        // SKIP
                    }
                }
            }
        });

        footerLoader = new PreloaderView(getApplicationContext());
        searchResults.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // lastInScreen equals totalItemCount, footer included, once the last row is on
                // screen. For example, first visible 5 with 8 visible out of 13 gives 13, so the
                // next page loads if hasMore is set and no request is running.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen != 0) && (totalItemCount != 0)
                        && (lastInScreen == totalItemCount) && hasMore
                        && !isLoading) {
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadPage(page);
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Search mode requests the first page of the query from the intent; loadPage sends nothing
        // if that query is empty. Find-friend mode loads the friend list whether or not
        // is_all_user_search is set.
        if(!isFindFriend){
            AppUtils.noop();
            loadPage(page);
        }else if(!isAllUserSearch) {
            loadFriendList();
            AppUtils.noop();
        }else {
            AppUtils.noop();
            loadFriendList();
        }

        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        new StringBuilder("Key board ").append(imm.isActive());
        AppUtils.noop();
        imm.isActive();

        // Replies to the requests started above call adapter.notifyDataSetChanged, so they depend
        // on this assignment being made first.
        adapter = new UserSearchAdapter(this);
        searchResults.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The search menu item is hidden in every mode. Outside editor mode its SearchView is still
     * wired to this activity's listeners and the suggestion helper.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setVisible(false);

        if(isFromEditor){
            searchMenuItem.setVisible(false);
            menu.findItem(R.id.menu_launcher);
        }else {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setQueryHint(getText(R.string.search_users));
            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(this);
            // The SearchView takes focus only when nothing was passed in: no mention picking, no
            // editor mode and an empty query.
            searchView.setFocusable(!isPickingFromJaga && !isFromEditor && query.isEmpty());
            AppUtils.noop();

            suggestionHelper = new SearchSuggestionPopup(this, searchView);
            suggestionHelper.setSearchType("user_search");
            new StringBuilder("11").append(searchView.isFocused());
            AppUtils.noop();
            if (searchView.isFocused() && ((isFromEditor))) {
                searchView.clearFocus();
            }
            // With no starting query, the search item is expanded so the user can type one
            // straight away.
            if (query.isEmpty() && query.length() == 0) {
                searchMenuItem.expandActionView();
                searchView.setFocusable(true);
                searchView.setIconified(true);
                AppUtils.noop();
            }
            // searchItem comes from BaseActivity; during first use it and the launcher
            // item are hidden.
            if ((UserProfile.is_first_use || isFromEditor) && searchItem != null) {
                searchItem.setVisible(false);
                searchItem.setActionView(null);
                MenuItem mi = menu.findItem(R.id.menu_launcher);
                mi.setVisible(false);
            }
            // Expanding and collapsing the search item toggles the launcher item and the
            // suggestion popups.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing closes suggestion popups outside editor mode and first use.
                    // During first use it shows the launcher item again, unless in editor mode.
                    if (suggestionHelper != null && !isFromEditor && !UserProfile.is_first_use) {
                        suggestionHelper.dismissPopups();
                    }
                    if (UserProfile.is_first_use) {
                        if (isFromEditor) {
                            MenuItem mi = menu.findItem(R.id.menu_launcher);
                            mi.setVisible(false);
                        } else {
                            MenuItem mi = menu.findItem(R.id.menu_launcher);
                            mi.setVisible(true);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Expanding hides the launcher item. Outside first use it also swaps in a new
                    // SearchSuggestionPopup that loads and shows saved searches.
                    getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);

                    if (!isFromEditor && !UserProfile.is_first_use) {
                        suggestionHelper.rightAligned = true;
                        suggestionHelper = new SearchSuggestionPopup(MoreSearchUserActivity.this, searchView);
                        suggestionHelper.loadSavedSearches();
                        suggestionHelper.setupSearchPopup();
                        suggestionHelper.showSearchPopup();
                    }

                    MenuItem mi = menu.findItem(R.id.menu_launcher);
                    mi.setVisible(false);
                    return true;
                }
            });


            // && binds tighter than ||, so the field is opened when finding friends or during
            // first use while not picking a mention, or in editor mode with an empty query.
            if ((isFindFriend || UserProfile.is_first_use) && !isPickingFromJaga || (isFromEditor && query.isEmpty())) {
                searchView.setIconified(false);
                searchView.setQueryHint(getString(R.string.search_users));
                searchMenuItem.expandActionView();
                AppUtils.noop();
            } else if (isFromEditor && !(query.isEmpty())) {
                AppUtils.noop();
            }
        }
        return true;
    }

    /**
     * Starts a fresh search. Raising searchId makes replies still pending for the old query return
     * early, and page and results go back to their first-page state before page 1 is requested.
     */
    private void runSearch(String query) {
        isSearching = true;
        searchId++;
        // Set so that a 204 reply for this search shows the empty-data message; any 200 reply
        // clears it.
        showEmptyMessage = true;
        this.query = query;
        page = 1;
        results = new JSONArray();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    /**
     * Submitting calls showKeyboard and searches the submitted text unless a search is running. A
     * running search picks up newer SearchView text in its onFinish.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        showKeyboard();
        if(!isSearching) {
            runSearch(query);
        }
        return true;
    }

    /**
     * Typing only updates suggestion popups and never starts a search. Non-empty text shows prefix
     * suggestions for that text, and empty text shows saved searches. Find-friend, editor and
     * first-use modes show no suggestions.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (!isFindFriend) {
            if (!isFromEditor && !UserProfile.is_first_use) {
                if (suggestionHelper != null) {
                    suggestionHelper.dismissPopups();
                }
                if (newText.length() > 0) {
                    suggestionHelper.queryText = newText;
                    suggestionHelper.updateSuggestions();
                    suggestionHelper.setupPrefixPopup();
                    suggestionHelper.showPrefixPopup();
                } else {
                    suggestionHelper.loadSavedSearches();
                    suggestionHelper.setupSearchPopup();
                    suggestionHelper.showSearchPopup();
                }
            }
        }
        return true;
    }

    /**
     * Home finishes the activity and returns false. Every other item returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    /**
     * Suggestion clicks are reported as handled without doing anything, so the SearchView does not
     * fill in or submit the suggestion itself. Selection returns false above and keeps the default
     * behaviour.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        return true;
    }

    /**
     * Fetches the friend list, always sending page "1", and rebuilds the same arrays and followers
     * list as loadPage does. Whether results is replaced or extended depends on the page field.
     * hasMore is cleared, so scrolling never asks this list for more.
     */
    private void loadFriendList() {
        stateHelper.showLoading();
        isLoading = true;

        // The request is only sent once the signer calls onRequestPrepared with a timestamp and
        // signature; signing failures are ignored.
        RequestSigner signer = new RequestSigner("user");
        // Load friend list
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient client = new ApiClient();
                UserAPI service = client.restAdapter.create(UserAPI.class);
                service.getFriendList(timestamp, signature, userKey, "1", new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        stateHelper.hideLoading();
                        isLoading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        stateHelper.showError();
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        super.success(body, response);
                        try {
                            final JSONObject json = new JSONObject(body);
                            int friendListSize = json
                                    .getJSONArray("friend_list").length();

                            // On page 1 the reply replaces results; on any later page each friend
                            // is appended to what is already there.
                            if (page == 1) {
                                // Get the JSONArray objects
                                results = json.getJSONArray("friend_list");
                            } else {
                                for (int i = 0; i < friendListSize; i++) {
                                    JSONObject user = json.getJSONArray(
                                            "friend_list").getJSONObject(i);
                                    results.put(user);
                                }
                            }
                            hasMore = false;
                            footerLoader.setVisibility(View.GONE);
                            removeFooter();

                            View tvEmpty = findViewById(R.id.tvEmpty);
                            if (results.length() > 0)
                                tvEmpty.setVisibility(View.GONE);
                            else
                                tvEmpty.setVisibility(View.VISIBLE);

                            // followers and every parallel array are rebuilt from all of results,
                            // not just the new page, so their lengths match results.length().
                            followers.clear();
                            int sizeFollowing = results.length();
                            userIds = new int[sizeFollowing];
                            usernames = new String[sizeFollowing];
                            names = new String[sizeFollowing];
                            avatarUrls = new String[sizeFollowing];
                            pendingStates = new int[sizeFollowing];
                            followStates = new int[sizeFollowing];
                            privateFlags = new int[sizeFollowing];
                            verifiedStates = new int[sizeFollowing];
                            final JSONObject[] verifiedDetails = new JSONObject[sizeFollowing];

                            for (int i = 0; i < sizeFollowing; i++) {
                                try {
                                    final JSONObject jsonObject
                                            = results.getJSONObject(i);
                                    userIds[i] = jsonObject.optInt(
                                            "id");
                                    usernames[i] = jsonObject.optString(
                                            "username");
                                    names[i] = jsonObject.optString(
                                            "name");
                                    JSONObject avatarObj = jsonObject.optJSONObject("avatar");
                                    // A missing avatar object gives an empty URL. A missing action
                                    // object is treated as empty, so follow and pending read as 0.
                                    avatarUrls[i] = avatarObj == null ? "" : avatarObj.optString("small");
                                    JSONObject actionObj = jsonObject.optJSONObject("action");
                                    if (actionObj == null)
                                        actionObj = new JSONObject();
                                    followStates[i] = actionObj.optInt("is_follow");
                                    pendingStates[i] = actionObj.optInt("is_pending");
                                    privateFlags[i] = jsonObject.optBoolean("is_private") ? 1 : 0;
                                    verifiedStates[i] = 0;

                                    // A non-empty verified object marks the user as verified and
                                    // is passed to the Follower; otherwise the Follower gets null
                                    // details and verified 0.
                                    if (jsonObject.optJSONObject("verified")!= null && jsonObject.optJSONObject("verified").length() > 0) {
                                        verifiedDetails[i] = results
                                                .optJSONObject(i).optJSONObject("verified");
                                        verifiedStates[i] = 1;
                                    }

                                    final Follower follower = new Follower(userIds[i],
                                            usernames[i],
                                            names[i], avatarUrls[i],
                                            followStates[i],
                                            privateFlags[i], verifiedStates[i],
                                            pendingStates[i],
                                            verifiedDetails[i]
                                    );

                                    // When an entry's username matches the signed-in user's,
                                    // ignoring case, that record is saved in the background. The
                                    // sync adapter's user id list is also filled from
                                    // UserProfile.list_jpp there if it is still empty.
                                    if (usernames[i].equalsIgnoreCase(UserProfile.username)) {
                                        new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(
                                                    Void... params) {
                                                StreamSyncAdapter.saveUser(jsonObject);
                                                if (StreamSyncAdapter.userIds.size() == 0) {
                                                    UserProfile.load();
                                                    if (UserProfile.list_jpp != null) {
                                                        for (int i = 0; i < UserProfile.list_jpp.length(); i++) {
                                                            JSONObject user = UserProfile.list_jpp
                                                                    .optJSONObject(i);
                                                            StreamSyncAdapter.userIds.add(
                                                                    String.valueOf(user.optInt("user_id")));
                                                        }
                                                    }
                                                }
                                                return null;
                                            }
                                        }.execute();
                                    }

                                    // A Follower equal to one already added, by whatever equality
                                    // Follower defines, is skipped, so followers can be shorter
                                    // than results.
                                    if (!followers.contains(follower)) {
                                        followers.add(follower);
                                    }
                                } catch (JSONException e) {
                                    // A malformed entry stops the loop. Later users are left out
                                    // of followers, and their array slots keep default values (0
                                    // or null).
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            searchResults.invalidate();
                            Users.load();
                            // page is raised only after a successful parse, so a failed reply
                            // leaves the next request on the same page.
                            page++;
                        } catch (JSONException err) {
                            // ERROR
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String error) {
                // do nothing
            }
        });
    }

    /**
     * Requests one page of the user search for query. If searchId changes before the reply
     * arrives, success and onFinish return early, so only the latest search updates the screen.
     * Page 1 replaces results; later pages append to it.
     */
    private void loadPage(final int pageNumber) {
        if(pageNumber==1)
            searchResults.setVisibility(View.GONE);

        // An empty query returns here, after page 1 has already hidden the list, and sends
        // nothing.
        if (query.isEmpty() && query.length() == 0)
            return;

        // The full-screen loading state appears only for a first page with no results on screen.
        if (pageNumber == 1) {
            if ((results.length() == 0))
                stateHelper.showLoading();
        }
        isLoading = true;
        try {
            if (!isFindFriend) {
                toolbar.setSubtitle(query);
            }
        } catch (Exception e) {
        }
        try {
            // For later pages, footerLoader is removed if any footer is present and then added
            // again, so the list ends with a single footerLoader footer.
            if (page > 1) {
                if (searchResults.getFooterViewsCount() > 0)
                    removeFooter();
            }
        } catch (Exception e) {
        }
        if (page > 1) {
            if (searchResults.getFooterViewsCount() == 0) {
                footerLoader.setVisibility(View.VISIBLE);
                searchResults.addFooterView(footerLoader);
            }
        }

        // Captured before the asynchronous request. For example, a page for "ab" sent while
        // searchId is 3 is ignored once typing "abc" has run a search that raised searchId to 4.
        final int requestId = searchId;
        RequestSigner signer = new RequestSigner("search");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient client = new ApiClient();
                SearchAPI service = client.restAdapter.create(SearchAPI.class);
                // Searches the "user" type with a null second filter, sending the page number as a
                // decimal string.
                service.searchFenvifen(timestamp, signature, userKey, "user", null, query, String.valueOf(pageNumber), new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // A stale search ends here without clearing isLoading or isSearching; the
                        // newer search's own onFinish does that.
                        if (requestId != searchId) return;
                        String newQuery =
                                isFromEditor
                                        ? searchEditText.getText().toString().trim()
                                        : searchView.getQuery().toString().trim();

                        // If the field now holds different non-empty text (trimmed,
                        // case-insensitive), a new search starts at once and the busy state
                        // carries over. Otherwise the busy and loading states end and the list is
                        // shown again.
                        if(!newQuery.isEmpty() && !query.equalsIgnoreCase(newQuery)){
                            runSearch(newQuery);
                        }else {
                            isSearching = false;
                            stateHelper.hideLoading();
                            isLoading = false;
                            loadMoreFooter.setVisibility(View.GONE);
                            searchResults.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only a first-page failure shows the error state. A later page's failure
                        // just hides the footer and keeps the results already shown.
                        if (pageNumber == 1)
                            stateHelper.showError();
                        loadMoreFooter.setVisibility(View.GONE);
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        super.success(body, response);
                        if (requestId != searchId) return;
                        try {
                                final JSONObject json = new JSONObject(body);

                            if (json.optInt("status") == 200) {

                                showEmptyMessage = false;

                                loadMoreFooter.setVisibility(View.GONE);
                                // friendListSize counts only this page's users, and it alone
                                // decides hasMore below.
                                int friendListSize = json
                                        .getJSONArray("users").length();

                            if (pageNumber == 1) {
                                // Get the JSONArray objects
                                results = json.getJSONArray("users");
                            } else {
                                JSONArray usersJSONArray = json.getJSONArray("users");
                                for (int i =0; i < usersJSONArray.length(); i++) {
                                    JSONObject user = usersJSONArray.getJSONObject(i);
                                    results.put(user);
                                    // Users on later pages are also saved through
                                    // StreamSyncAdapter; page-1 users are not saved here.
                                    StreamSyncAdapter.saveUser(user);
                                }
                            }

                            // A page with fewer than 10 users is taken as the last one. For
                            // example, 7 users clears hasMore and removes the footer, while
                            // exactly 10 keeps hasMore set, so scrolling to the end sends one more
                            // request.
                            if (friendListSize < 10) {
                                hasMore = false;
                                footerLoader.setVisibility(View.GONE);
                                removeFooter();
                            } else {
                                footerLoader.setVisibility(View.VISIBLE);
                                hasMore = true;
                            }

                            View tvEmpty = findViewById(R.id.tvEmpty);
                            if (results.length() > 0)
                                tvEmpty.setVisibility(View.GONE);
                            else
                                tvEmpty.setVisibility(View.VISIBLE);

                            followers.clear();
                            int sizeFollowing = results.length();
                            userIds = new int[sizeFollowing];
                            usernames = new String[sizeFollowing];
                            names = new String[sizeFollowing];
                            avatarUrls = new String[sizeFollowing];
                            pendingStates = new int[sizeFollowing];
                            followStates = new int[sizeFollowing];
                            privateFlags = new int[sizeFollowing];
                            verifiedStates = new int[sizeFollowing];
                            final JSONObject[] verifiedDetails = new JSONObject[sizeFollowing];

                            for (int i = 0; i < sizeFollowing; i++) {
                                try {
                                    final JSONObject jsonObject
                                            = results.getJSONObject(i);
                                    userIds[i] = jsonObject.optInt(
                                            "id");
                                    usernames[i] = jsonObject.optString(
                                            "username");
                                    names[i] = jsonObject.optString(
                                            "name");
                                    JSONObject avatarObj = jsonObject.optJSONObject("avatar");
                                    avatarUrls[i] = avatarObj == null ? "" : avatarObj.optString("small");
                                    JSONObject actionObj = jsonObject.optJSONObject("action");
                                    if (actionObj == null)
                                        actionObj = new JSONObject();
                                    followStates[i] = actionObj.optInt("is_follow");
                                    pendingStates[i] = actionObj.optInt("is_pending");
                                    privateFlags[i] = jsonObject.optBoolean("is_private") ? 1 : 0;
                                    verifiedStates[i] = 0;

                                    if (jsonObject.optJSONObject("verified")!= null && jsonObject.optJSONObject("verified").length() > 0) {
                                        verifiedDetails[i] = results
                                                .optJSONObject(i).optJSONObject("verified");
                                        verifiedStates[i] = 1;
                                    }

                                    final Follower follower = new Follower(userIds[i],
                                            usernames[i],
                                            names[i], avatarUrls[i],
                                            followStates[i],
                                            privateFlags[i], verifiedStates[i],
                                            pendingStates[i],
                                            verifiedDetails[i]
                                            );

                                    if (usernames[i].equalsIgnoreCase(UserProfile.username)) {
                                        new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(
                                                    Void... params) {
                                                StreamSyncAdapter.saveUser(jsonObject);
                                                if (StreamSyncAdapter.userIds.size() == 0) {
                                                    UserProfile.load();
                                                    if (UserProfile.list_jpp != null) {
                                                        for (int i = 0; i < UserProfile.list_jpp.length(); i++) {
                                                            JSONObject user = UserProfile.list_jpp
                                                                    .optJSONObject(i);
                                                            StreamSyncAdapter.userIds.add(
                                                                    String.valueOf(user.optInt("user_id")));
                                                        }
                                                    }
                                                }
                                                return null;
                                            }
                                        }.execute();
                                    }

                                    if (!followers.contains(follower)) {
                                        followers.add(follower);
                                    }
                                } catch (JSONException e) {
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            searchResults.invalidate();
                            Users.load();
                            page++;

                            // Every successful page, not just the first, passes the current query
                            // to saveSearch.
                            saveSearch(query);
                            }else{
                                // 204 means no users. On page 1 the empty-data message replaces
                                // the list if showEmptyMessage is still set, the emptyText view
                                // becomes the list's empty view, and followers is cleared. Any 204
                                // ends paging, and a message equal to the notif_keyword string
                                // also shows an invalid-keyword toast.
                                if (json.optInt("status") == 204) {
                                    if (pageNumber == 1) {
                                        if(showEmptyMessage) {
                                            stateHelper.showMessage(getString(R.string.empty_data), "", false, null);
                                            searchResults.setVisibility(View.GONE);
                                        }
                                        TextView v = (TextView) findViewById(R.id.emptyText);
                                        v.setVisibility(View.VISIBLE);
                                        searchResults.setEmptyView(v);

                                        followers.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    hasMore = false;
                                    footerLoader.setVisibility(View.GONE);
                                    removeFooter();
                                    if(json.optString("message").equals(getString(R.string.notif_keyword))){
                                        Toast.makeText(getApplicationContext(), getString(R.string.invalid_keyword), Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    // Any other status shows the error state and leaves hasMore
                                    // unchanged.
                                    stateHelper.showError();
                                }
                            }
                        } catch (JSONException err) {
                            // ERROR
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String error) {
                // do nothing
            }
        });
    }

    /**
     * Removes footerLoader when the list has any footer. Exceptions from the list are swallowed,
     * so callers can call this at any time without checks.
     */
    final void removeFooter() {
        try {
            if (searchResults.getFooterViewsCount() > 0) {
                searchResults.removeFooterView(footerLoader);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dialog id 1 asks whether to save the current query, and yes passes it to saveSearch. Both
     * buttons call removeDialog(1), so the next showDialog(1) builds a new dialog instead of
     * reusing this one. The dialog is shown here as well as returned.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.confirm_save_search));
                builder.setPositiveButton(getString(R.string.yes),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                removeDialog(1);
                                saveSearch(query);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                removeDialog(1);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return alert;
            default:
                return super.onCreateDialog(id);
        }
    }

    // Sends a follow, unfollow or cancel request for the user shown at the given list position.
    void followAction(int followerId, String action, SBImageButton button, int position) {
        // Signs with the "user" scope. MoreSearchUserActivity$3 sends the request once it is
        // signed, and its reply callback updates the button and the Follower at position.
        new RequestSigner("user").prepareRequest(new MoreSearchUserActivity$3(this, action, followerId, button, position));
    }
}

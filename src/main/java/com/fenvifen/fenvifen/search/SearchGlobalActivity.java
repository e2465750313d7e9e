/*
 * Global search screen that sends one signed query and shows up to three posts, users, streams and
 * groups, each section with a button to open its full list. A leading @, + or # in the query is
 * removed before sending and leaves only the user, group or stream section visible. Results land
 * in shared JSON arrays and are copied into parallel per-row arrays indexed by list position. Row
 * buttons start signed follow, favorite and group requests whose handlers write back into those
 * same arrays. Dialog 1 asks whether to save the current query.
 */
package com.fenvifen.fenvifen.search;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.CustomStream;
import com.fenvifen.fenvifen.db.CustomStreamDao;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGlobalActivity extends BaseActivity implements
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    /**
     * Raw result arrays from the last successful search, replaced as a whole by the response
     * handler; tap and response handlers index them by list position.
     */
    JSONArray streams;
    JSONArray posts;
    JSONArray users;
    /**
     * Starts true and is turned off by the first successful save-search response; while it is on,
     * a failed save shows the empty-data message.
     */
    public boolean showEmptyMessage = true;
    /**
     * Per-user arrays, one slot per entry of users, filled by loadUserData; the follow response
     * handler updates userIsFollowed and userIsPending by position. isInvited is shared with the
     * group rows and is reallocated by loadGroupData.
     */
    int[] userIds,userIsPending, userIsFollowed, userIsPrivate, userIsVerified, isInvited;
    String[] usernames, displayNames, userAvatars;
    String[] groupNames, groupDescriptions, groupAvatars;
    /**
     * Per-group arrays, one slot per entry of groups, filled by loadGroupData. The flags are ints
     * from the server, where the code checks for 0 and 1, and the group tap and response handlers
     * update groupIsMember and groupIsPending in place.
     */
    int[] groupIds,groupIsOwner, groupIsMember,groupUsersCount, groupIsPending, groupIsAdmin, groupVerified,groupJoinPolicy;
    String[] groupJsons;
    JSONObject[] groupVerifiedData,userVerifiedData;

    /**
     * The search text with any @, + or # prefix removed; the more buttons and the save dialog read
     * it when tapped.
     */
    String query;
    ListView postListView;

    PostSearchAdapter2 postAdapter;
    UserSearchAdapter2 userAdapter;
    TrendingStreamAdapter streamAdapter;
    SearchGlobalAdapter groupAdapter;

    ConnectionStateView statusMessenger;

    TextView emptyView, moreUsersButton, moreStreamsButton, morePostsButton, moreGroupsButton;
    LinearLayout userResultContainer, streamResultContainer, groupResultContainer;
    JSONArray groups;

    ProgressDialog progressDialog;

    RelativeLayout streamResultLayout, userResultLayout, postResultLayout, groupResultLayout;

    /**
     * True when the screen is opened with find_friends; this swaps the title, skips the initial
     * search and opens the search view with the people hint.
     */
    private boolean findFriends = false;
    /**
     * Decides only which result sections are visible; it is not sent with the request.
     */
    private String searchType = "all_search";


    /**
     * Null until the options menu is created; onPause and the search response check for this
     * before collapsing it.
     */
    MenuItem searchMenuItem;

    /**
     * Created in onCreateOptionsMenu and replaced each time the search item expands outside editor
     * mode.
     */
    SearchSuggestionPopup suggestionHelper;
    SearchView searchView;
    private Toolbar toolbar;
    ScrollView scrollView;
    PostParser postParser;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_global);

        InputMethodManager inputManager = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the keyboard
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        statusMessenger = new ConnectionStateView(this, 100);

        scrollView = (ScrollView)findViewById(R.id.scrollview);

        // query may be null when no extra is given; the prefix check below skips null and
        // one-character queries, so a lone "@" stays as is, with searchType taken from the extra.
        query = getIntent().getStringExtra("query");
        findFriends = getIntent().getBooleanExtra("find_friends", false);
        searchType = getIntent().getStringExtra("query_type");


        new StringBuilder("QUERY SS ").append(query);
        AppUtils.debug();

        // A missing query_type extra falls back to all_search before any prefix overrides it.
        if (searchType==null){
            searchType="all_search";
        }

        if (query != null){
            // Example: "#news" becomes query "news" with stream_search, while "news" resets
            // searchType to all_search even if query_type asked for another type.
            if (query.length()> 1){

                String pref = query.substring(0,1);
                new StringBuilder("QUERY PREF ").append(pref);
                AppUtils.debug();
                if (pref.equalsIgnoreCase("@")){
                    searchType="user_search";

                    query = query.substring(1, query.length());
                } else if (pref.equalsIgnoreCase("+")){
                    searchType="group_search";

                    query = query.substring(1, query.length());
                } else if (pref.equalsIgnoreCase("#")){
                    searchType="stream_search";

                    query = query.substring(1, query.length());
                }
                else {
                    searchType="all_search";

                }
            }
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar_top);

        // The results title and query subtitle show only outside find-friends mode and after first
        // use; otherwise the find-friends title is shown.
        if (!findFriends && !UserProfile.is_first_use) {
            toolbar.setTitle(getString(R.string.search_results));
            toolbar.setSubtitle(query);
        } else {
            toolbar.setTitle(getString(R.string.find_friends));

        }
        toolbar.setNavigationOnClickListener(new SearchGlobalActivity$1(this));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // runSearch is called only when the running class's simple name is SearchGlobalActivity,
        // so a subclass with another name skips it. Find-friends mode skips it as well and forces
        // user_search, so only the user section shows.
        if (!findFriends) {
            if (getClass().getSimpleName().equals(SearchGlobalActivity.class.getSimpleName())) {
                runSearch(query);
            }
        } else {
            searchType = "user_search";
        }

        emptyView = (TextView) findViewById(R.id.tvEmpty);

        postResultLayout = (RelativeLayout)findViewById(R.id.laySearchResult_POST);
        userResultLayout = (RelativeLayout)findViewById(R.id.laySearchResult_USER);
        streamResultLayout = (RelativeLayout)findViewById(R.id.laySearchResult_STREAM);
        groupResultLayout = (RelativeLayout)findViewById(R.id.laySearchResult_GROUP);

        // The same visibility rule as onQueryTextSubmit: all_search shows all four sections, each
        // other known type shows only its own section, and an unknown type leaves the layout
        // defaults.
        if (searchType.equals("all_search")){
            postResultLayout.setVisibility(View.VISIBLE);
            groupResultLayout.setVisibility(View.VISIBLE);
            streamResultLayout.setVisibility(View.VISIBLE);
            userResultLayout.setVisibility(View.VISIBLE);
        } else if (searchType.equals("user_search")) {
            userResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            groupResultLayout.setVisibility(View.GONE);
            streamResultLayout.setVisibility(View.GONE);
        }

        if (searchType.equals("group_search")) {
            groupResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            userResultLayout.setVisibility(View.GONE);
            streamResultLayout.setVisibility(View.GONE);
        }


        if (searchType.equals("stream_search")) {
            streamResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            groupResultLayout.setVisibility(View.GONE);
            userResultLayout.setVisibility(View.GONE);
        }

        userResultContainer = (LinearLayout)findViewById(R.id.lv_userResult);
        groupResultContainer = (LinearLayout)findViewById(R.id.lv_groupResult);
        postListView = (ListView) findViewById(R.id.lv_postResult);

        postListView.setOnItemClickListener(new SearchGlobalActivity$12(this));

        streamResultContainer = (LinearLayout)findViewById(R.id.lv_streamResult);
        morePostsButton = (TextView) findViewById(R.id.btnMore_postResult);
        moreUsersButton = (TextView) findViewById(R.id.btnMore_userResult);
        moreStreamsButton = (TextView) findViewById(R.id.btnMore_streamResult);
        moreGroupsButton = (TextView) findViewById(R.id.btnMore_groupResult);

        morePostsButton.setOnClickListener(new SearchGlobalActivity$22(this));

        moreUsersButton.setOnClickListener(new SearchGlobalActivity$23(this));

        moreStreamsButton.setOnClickListener(new SearchGlobalActivity$24(this));

        moreGroupsButton.setOnClickListener(new SearchGlobalActivity$25(this));

        // Only postAdapter is bound to a list view; user, stream and group rows are inflated by
        // hand into their LinearLayout containers.
        postAdapter = new PostSearchAdapter2(this);
        userAdapter = new UserSearchAdapter2(this);
        streamAdapter = new TrendingStreamAdapter(this);
        groupAdapter  = new SearchGlobalAdapter(this);

        postListView.setAdapter(postAdapter);

        // Posted so that the scroll to top runs after onCreate returns rather than during it.
        Handler handler = new Handler();
        handler.post(new SearchGlobalActivity$26(this));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets up the search action view with the current query, this activity as its text listener, a
     * fresh suggestion popup and the expand listener. In find-friends mode, the view opens
     * expanded with the people hint.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_search, menu);
        super.onCreateOptionsMenu(menu);


        // Retrieve the SearchView
        searchMenuItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getString(R.string.cari_global));
        // Passing false fills the box without submitting it, so no second search starts.
        searchView.setQuery(query, false);

        searchView.setOnQueryTextListener(this);

        suggestionHelper = new SearchSuggestionPopup(this, searchView);


        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new SearchGlobalActivity$27(this, menu));

        if (findFriends) {
            searchView.setIconified(false);
            searchView.setQueryHint(getString(R.string.search_people));

        }
        return true;
    }


    /**
     * toggleSoftInput flips the keyboard: it shows the keyboard when hidden and hides it when
     * shown.
     */
    public final void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Uses searchView's window token, so it only works after the options menu has been created.
     */
    public final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }


    @Override
    protected final void onConnectivityChanged(boolean isConnected) {
    }

    /**
     * The prefix is reparsed on every submit, so a plain query resets searchType to all_search;
     * for example, "+cooking" sends "cooking" and shows only the group section. The method runs
     * the search, updates section visibility and also sends a save-search request for the stripped
     * query.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {

        // Needs at least one character; unlike onCreate, a lone "@" here becomes an empty query
        // with user_search.
        String pref = s.substring(0,1);
        query = s;
        if (pref.equalsIgnoreCase("@")){
            searchType="user_search";
            query = s.substring(1, s.length());
        } else if (pref.equalsIgnoreCase("+")){
            searchType="group_search";
            query = s.substring(1, s.length());
        } else if (pref.equalsIgnoreCase("#")){
            searchType="stream_search";
            query = s.substring(1, s.length());
        }
        else {
            searchType="all_search";

        }

        new StringBuilder("QQ Query ").append(pref).append(query);
        AppUtils.debug();
        new StringBuilder("QQ TYPE ").append(searchType);
        AppUtils.debug();

        runSearch(query);

        if (searchType.equals("all_search")){
            postResultLayout.setVisibility(View.VISIBLE);
            groupResultLayout.setVisibility(View.VISIBLE);
            streamResultLayout.setVisibility(View.VISIBLE);
            userResultLayout.setVisibility(View.VISIBLE);
        } else if (searchType.equals("user_search")) {
            userResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            groupResultLayout.setVisibility(View.GONE);
            streamResultLayout.setVisibility(View.GONE);
        }

        if (searchType.equals("group_search")) {
            groupResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            userResultLayout.setVisibility(View.GONE);
            streamResultLayout.setVisibility(View.GONE);
        }


        if (searchType.equals("stream_search")) {
            streamResultLayout.setVisibility(View.VISIBLE);

            postResultLayout.setVisibility(View.GONE);
            groupResultLayout.setVisibility(View.GONE);
            userResultLayout.setVisibility(View.GONE);
        }
        // Saved to the server on every submit, independent of saveSearchIfNew, which the response
        // handler uses for the local store.
        saveSearch(query);
        return true;
    }

    /**
     * Each keystroke dismisses open popups, then shows prefix suggestions for non-empty text or
     * the saved-search list for empty text. It relies on suggestionHelper having been created in
     * onCreateOptionsMenu.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        if (suggestionHelper != null) {
            suggestionHelper.dismissPopups();
        }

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

    /**
     * Returning false lets the SearchView handle the selection itself.
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    /**
     * Returning true consumes suggestion clicks, so the SearchView takes no further action.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        return true;
    }

    /**
     * The home arrow closes the screen; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collapsing the search item here also runs the expand listener's collapse path, dismissing
     * suggestion popups before the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        if (searchMenuItem != null){
            (searchMenuItem).collapseActionView();
        }
        super.onPause();
    }

    /**
     * Shows loading and puts this.query in the toolbar subtitle; this is the field, not the
     * argument, but both callers pass the field. It then opens the keyboard and asks the search
     * signer to prepare a request whose callback sends the argument and handles results or errors.
     */
    private void runSearch(String query){
        statusMessenger.showLoading();
        toolbar.setSubtitle(this.query);
        AppUtils.debug();
        showKeyboard();


        RequestSigner signer = new RequestSigner("search");
        signer.prepareRequest(new SearchGlobalActivity$9(this, query));

    }

    /**
     * Rebuilds every per-user array at the length of users, so index i matches users row i, and
     * missing keys default to 0 or empty text through the opt getters. isInvited is filled here
     * but reallocated by loadGroupData, which the search handler calls next. Ends by notifying
     * userAdapter.
     */
    void loadUserData() {
        JSONArray data = users;
        int len = data.length();
        userIds = new int[len];
        usernames = new String[len];
        displayNames = new String[len];
        userAvatars = new String[len];
        isInvited   = new int[len];
        userIsFollowed = new int[len];
        userIsPrivate = new int[len];
        userIsVerified = new int[len];
        userIsPending = new int[len];
        userVerifiedData = new JSONObject[len];
        try {

            for (int i=0; i<len; i++) {
                JSONObject row = data.getJSONObject(i);
                userIds[i] = row.optInt("user_id");
                usernames[i] = row.optString("username");
                displayNames[i] = row.optString("name");
                userAvatars[i] = row.optString("avatar");
                isInvited[i] = row.optInt("is_invited");
                userIsFollowed[i] = row.optInt("is_follow");
                userIsPrivate[i] = row.optInt("is_private");
                userIsVerified[i] = row.optInt("verified");
                userIsPending[i] = row.optInt("is_pending");
                isInvited[i] = row.optInt("is_invited");
                userVerifiedData[i] = row.optJSONObject("verified_data");

            }
        }
        catch (JSONException e) {
            // stop reading at the first malformed row
        }
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern for groups: every per-group array is reallocated at the length of groups, and
     * groupJsons keeps each row's full text for the preset editor. isInvited is reallocated here
     * too, so after a search it holds group values indexed by group position.
     */
    void loadGroupData() {
        JSONArray data = groups;
        int len = data.length();

        groupIds = new int[len];
        groupNames = new String[len];
        groupDescriptions = new String[len];
        groupAvatars = new String[len];
        groupIsMember = new int[len];
        groupJoinPolicy = new int[len];
        groupIsAdmin = new int[len];
        groupIsOwner = new int[len];
        groupIsPending = new int[len];
        groupUsersCount = new int[len];
        groupJsons = new String[len];
        isInvited      = new int[len];
        groupVerified = new int[len];
        groupVerifiedData = new JSONObject[len];

        try {
            for (int i=0; i<len; i++) {
                JSONObject row = data.getJSONObject(i);
                groupIds[i] = row.optInt("id");
                groupNames[i] = row.optString("name");
                groupDescriptions[i] = row.optString("description");
                groupAvatars[i] = row.optString("avatar");
                groupIsMember[i] = row.optInt("is_member");
                groupJoinPolicy[i] = row.optInt("join_policy");
                groupIsAdmin[i] = row.optInt("is_admin");
                groupIsOwner[i] = row.optInt("is_owner");
                groupIsPending[i] = row.optInt("is_pending");
                isInvited[i] = row.optInt("is_invited");
                groupUsersCount[i] = row.optInt("users_count");
                groupJsons[i] = row.toString();
                groupVerified[i] = row.optInt("verified");
                groupVerifiedData[i] = row.optJSONObject("verified_data");

            }

        }
        catch (JSONException e) {
            // stop reading at the first malformed row
        }

        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates at most three user rows by hand into the cleared user container, with a separator
     * between rows; for example, 5 users give three rows and two separators. Each row shows the
     * avatar, username, trimmed display name and follower counts, and picks its follow button
     * state and handler from the row's flags.
     */
    void setupUserList() {

        if (users != null) {

            if (users.length() != 0) {
                userResultContainer.removeAllViews();
                int size = 0;

                if (users.length() < 3) {
                    size = users.length();
                } else {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View itemList = inflater.inflate(R.layout.item_list,
                            null, false);
                    ImageView imgAvatar, imgVerified, imgGembok;
                    TextView tvOne, tvTwo, tvThree;
                    SBImageButton btnFollow;

                    String username = "";
                    String displayName = "";
                    String avatar = "";
                    int userId = 0, isFollow = 0, isPending = 0, followersCount = 0, followingCount = 0, isVerified = 0;
                    int isPrivate = 0;

                    JSONObject user = null;
                    JSONObject verifiedData = null;

                    // An entry that is not an object leaves user null, so the NullPointerException
                    // here skips that row.
                    try {

                        user = users.optJSONObject(i);
                        username = user.optString("username");
                        displayName = user.optString("name");
                        avatar = user.optString("avatar");

                    } catch (Exception e) {
                        continue;
                    }

                    try {
                        userId = user.optInt("user_id");
                        isFollow = user.optInt("is_follow");
                        isPending = user.optInt("is_pending");
                    } catch (Exception e) {
                        continue;
                    }

                    // a row that cannot be rendered is skipped
                    try {
                        followersCount = user.optInt("followers_count");
                        followingCount = user.optInt("following_count");
                        isVerified = user.optInt("verified");
                        isPrivate = user.optInt("is_private");
                        verifiedData = user.optJSONObject("verified_data");

                        imgAvatar = (ImageView) itemList.findViewById(R.id.imgIcon);

                        ImageLoader.loadAvatar(
                                getApplicationContext(), avatar, imgAvatar);

                        tvOne = (TextView) itemList.findViewById(R.id.txtTop);
                        tvTwo = (TextView) itemList.findViewById(R.id.txtCenter);
                        tvThree = (TextView) itemList.findViewById(R.id.txtBottom);

                        imgVerified = (ImageView) itemList
                                .findViewById(R.id.imgVerified);

                        btnFollow = (SBImageButton) itemList.findViewById(R.id.btnProsess);

                        imgGembok = (ImageView)itemList.findViewById(R.id.imgGembok);

                        if (displayName.isEmpty()) {
                            tvTwo.setVisibility(View.GONE);
                        }

                        // The order matters: the signed-in user's own row hides the button, and a
                        // guest with an empty user key gets a follow button that opens login. Only
                        // signed-in users see the padlock, verified badge and follow state.
                        if (UserProfile.username.equalsIgnoreCase(username)) {
                            btnFollow.setVisibility(View.GONE);
                        } else if (UserProfile.user_key.isEmpty()) {
                            btnFollow.follow();
                            btnFollow.setOnClickListener(new SearchGlobalActivity$28(this));
                        } else {

                            if (isPrivate == 1){
                                imgGembok.setVisibility(View.VISIBLE);
                            } else {
                                imgGembok.setVisibility(View.GONE);
                            }
                            // The badge shows only when verified is positive and verified_data
                            // exists; its file name is image_filename with image_extension
                            // appended.
                            if (isVerified > 0 && verifiedData != null) {

                                imgVerified.setVisibility(View.VISIBLE);
                                String imageFileName = verifiedData.optString("image_filename");
                                String extension = verifiedData.optString("image_extension");
                                imageFileName = imageFileName + extension;

                                ImageLoader.loadIcon(
                                        getApplicationContext(), imageFileName, imgVerified);
                            } else {
                                imgVerified.setVisibility(View.GONE);

                            }

                            // isFollow 1 shows followed; with isFollow 0, pending 1 shows pending
                            // and pending 0 shows follow, and other values leave the button's
                            // default.
                            if (isFollow == 0) {
                                if (isPending == 1) {
                                    //Follow cancel
                                    btnFollow.pending();
                                } else if (isPending == 0) {
                                    //follow
                                    btnFollow.follow();
                                }
                            } else if (isFollow == 1) {
                                //unfollow
                                btnFollow.followed();
                            }

                            //handle click event
                            if (isPending == 0) {
                                // The handler depends on isPending alone: rows that are not
                                // pending go straight to follow, while pending rows open the image
                                // follow dialog. Both handlers receive userId, not the row index.
                                btnFollow
                                        .setOnClickListener(new SearchGlobalActivity$2(this, userId, username, btnFollow, user));
                            } else if (isPending == 1) {
                                btnFollow
                                        .setOnClickListener(new SearchGlobalActivity$3(this, userId, username, btnFollow, user));
                            }


                        }

                        // Line breaks are removed after trimming; for example, a 60-character name
                        // becomes its first 50 characters plus " ...", 54 characters in all.
                        String trimmedDisplayName = displayName.trim().replace("\n", "").replace("\r", "");

                        if (trimmedDisplayName.length() > 50) {
                            trimmedDisplayName = trimmedDisplayName.substring(0, 50) + " ...";
                        }

                        tvTwo.setText(trimmedDisplayName);
                        tvOne.setText(username);


                        // Zero counts are left out: for example, 12 followers and 0 following show
                        // only the followers text, and both zero hide the line.
                        if (followersCount > 0 && followingCount > 0) {
                            tvThree.setText(String.valueOf(followersCount) + " " + getString(R.string.followers) + " " + String.valueOf(followingCount) + " " + getString(R.string.following));
                        } else if (followersCount > 0 && followingCount == 0) {
                            tvThree.setText(String.valueOf(followersCount) + " " + getString(R.string.followers));
                        } else if (followersCount == 0 && followingCount > 0) {
                            tvThree.setText(String.valueOf(followingCount) + " " + getString(R.string.following));

                        } else {
                            tvThree.setVisibility(View.GONE);
                        }

                        // The profile handler gets the row index i, unlike the follow handlers,
                        // which get the user id.
                        itemList.setOnClickListener(new SearchGlobalActivity$4(this, i));

                        userResultContainer.addView(itemList);
                        if (i < size - 1) {
                            // The separator is one density-independent pixel, truncated after
                            // adding 0.2: density 2.0 gives 2 px, and density 1.5 gives 1 px (1.7
                            // truncated).
                            final float scale = getResources().getDisplayMetrics().density;
                            int height = (int) (1.0f * scale + 0.2f);
                            ImageView imageView;
                            imageView = new ImageView(SearchGlobalActivity.this);
                            imageView
                                    .setImageResource(R.drawable.line_separator);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                            params.setMargins(0, 0, 0, 0);
                            imageView.setLayoutParams(params);
                            userResultContainer.addView(imageView);
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Same layout as the user list for up to three streams, with the second line and avatar
     * hidden. Each row shows "#" plus the name, the users_count as favorites when positive, and a
     * favorite button set from is_favorite.
     */
    void setupStreamList() {
        if (streams != null) {

            if (streams.length() != 0) {
                streamResultContainer.removeAllViews();
                int size = 0;

                if (streams.length() < 3) {
                    size = streams.length();
                } else {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    LayoutInflater inflater = getLayoutInflater();
                    View itemList = inflater.inflate(R.layout.item_list,
                            null, false);
                    ImageView imgAvatar;
                    TextView tvOne, tvTwo, tvThree;
                    SBImageButton btnFollow;

                    tvOne = (TextView) itemList.findViewById(R.id.txtTop);

                    btnFollow = (SBImageButton) itemList.findViewById(R.id.btnProsess);

                    tvTwo = (TextView) itemList.findViewById(R.id.txtCenter);
                    tvTwo.setVisibility(View.GONE);

                    imgAvatar = (ImageView) itemList.findViewById(R.id.imgIcon);
                    imgAvatar.setVisibility(View.GONE);

                    tvThree = (TextView) itemList.findViewById(R.id.txtBottom);

                    try {
                        tvOne.setText("#" + streams.optJSONObject(i)
                                .getString("name"));

                        // A row without id, name or users_count throws a JSONException and is
                        // skipped: it is not added, and no separator follows it.
                        final int id = streams.optJSONObject(i).getInt("id");
                        int favoriteCount = streams.optJSONObject(i).getInt("users_count");

                        btnFollow.setVisibility(View.VISIBLE);

                        if (favoriteCount > 0) {
                            tvThree.setText(favoriteCount + " " + getString(R.string.favorite));
                        } else {
                            tvThree.setVisibility(View.GONE);
                        }

                        boolean isFavorite = streams.optJSONObject(i).optBoolean("is_favorite");
                        final String name = streams.optJSONObject(i).getString("name");

                        if (isFavorite) {
                            btnFollow.favorited();
                        } else {
                            btnFollow.addFavorite();
                        }

                        // The button handler receives the stream id in its position parameter and
                        // the name as keyword, while the row handler receives the list index.
                        btnFollow.setOnClickListener(new SearchGlobalActivity$5(this, isFavorite, btnFollow, id, name));
                        itemList.setOnClickListener(new SearchGlobalActivity$6(this, i));

                        streamResultContainer.addView(itemList);

                        if (i < size - 1) {
                            // Add line separator view
                            final float scale = getResources().getDisplayMetrics().density;
                            int height = (int) (1.0f * scale + 0.2f);
                            ImageView imageView = new ImageView(this);
                            imageView
                                    .setImageResource(R.drawable.line_separator);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                            params.setMargins(0, 0, 0, 0);
                            imageView.setLayoutParams(params);
                            streamResultContainer.addView(imageView);
                        }

                    } catch (JSONException e) {
                    }

                }

            }
        }

    }

    /**
     * Builds up to three group rows from the per-group arrays, so it must run after loadGroupData.
     * Unlike the other two lists, it reads those arrays rather than the JSON, and nothing here
     * catches exceptions.
     */
    void setupGroupList() {

        if (groups != null) {

            if (groups.length() != 0) {
                groupResultContainer.removeAllViews();
                int size = 0;

                if (groups.length() < 3) {
                    size = groups.length();
                } else {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    LayoutInflater inflater = getLayoutInflater();
                    View itemList = inflater.inflate(R.layout.item_list, null,
                            false);
                    ImageView avatar, verified, padlock;
                    TextView tvOne, tvTwo, tvThree;
                    SBImageButton button;


                    avatar = (ImageView) itemList.findViewById(R.id.imgIcon);

                    verified = (ImageView)itemList.findViewById(R.id.imgVerified);

                    padlock = (ImageView)itemList.findViewById(R.id.imgGembok);

                    ImageLoader.loadGroupIcon(
                            getApplicationContext(), groupAvatars[i],avatar);

                    tvOne = (TextView) itemList.findViewById(R.id.txtTop);

                    tvTwo = (TextView) itemList.findViewById(R.id.txtCenter);
                    button = (SBImageButton) itemList.findViewById(R.id.btnProsess);
                    tvThree = (TextView) itemList
                            .findViewById(R.id.txtBottom);

                    tvThree.setVisibility(View.GONE);
                    verified.setVisibility(View.GONE);
                    padlock.setVisibility(View.GONE);

                    tvOne.setText("+" + groupNames[i]);
                    String desc = groupDescriptions[i];
                    // Descriptions over 50 characters are cut to 50 plus " ..."; for example, 80
                    // characters become 54.
                    if (desc.length() > 50) {
                        desc = groupDescriptions[i].substring(0, 50) + " ...";
                    }
                    tvTwo.setText(desc);

                    // The badge depends only on verified_data being present; groupVerified is not
                    // checked here.
                    if (groupVerifiedData[i] != null) {
                        verified.setVisibility(View.VISIBLE);
                        String imageFileName = groupVerifiedData[i].optString("image_filename");
                        String extension = groupVerifiedData[i].optString("image_extension");

                        imageFileName = imageFileName + extension;

                        ImageLoader.loadIcon(
                                getApplicationContext(), imageFileName, verified);
                    } else {
                        verified.setVisibility(View.GONE);

                    }


                    // Button state priority: invited shows accept, then owner shows settings, then
                    // the member and pending flags choose joined, pending or join. A member flag
                    // other than 0 or 1 leaves the default.
                    if (isInvited[i] == 1) {
                        button.accept();
                    } else if (groupIsOwner[i] == 1) {
                        button.setting();
                    } else {
                        if (groupIsMember[i] == 0) {
                            if (groupIsPending[i] == 1) {
                                button.pending();
                            } else {
                                button.join();
                            }
                        } else if (groupIsMember[i] == 1) {
                            button.joined();
                        }
                    }

                    // Both handlers get the list index, which indexes the per-group arrays and
                    // groups alike.
                    button.setOnClickListener(new SearchGlobalActivity$7(this, i, button));
                    itemList.setOnClickListener(new SearchGlobalActivity$8(this, i));

                    groupResultContainer.addView(itemList);

                    if (i < size - 1) {

                        // Add line separator view
                        final float scale = getResources().getDisplayMetrics().density;
                        int height = (int) (1.0f * scale + 0.2f);
                        ImageView imageView = new ImageView(SearchGlobalActivity.this);
                        imageView
                                .setImageResource(R.drawable.line_separator);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        params.setMargins(0, 0, 0, 0);
                        imageView.setLayoutParams(params);
                        groupResultContainer.addView(imageView);
                    }
                }

            }
        }

    }


    /**
     * Sends the query to the server as a saved search through the stream signer; the reply only
     * affects showEmptyMessage and the messages shown.
     */
    protected final void saveSearch(final String query) {
        RequestSigner signer = new RequestSigner("stream");
        signer.prepareRequest(new SearchGlobalActivity$18(this, query));
    }

    /**
     * Adds the query to the local custom stream table unless a stored row already has the same
     * keyword, compared ignoring case; for example, a stored "News" and query "news" return
     * without inserting. An empty table leads straight to an insert, and rows whose JSON or
     * keyword cannot be read are passed over.
     */
    protected final void saveSearchIfNew(String query) {
        List<CustomStream> customStreams = FenvifenApplication
                .getInstance().getCustomStreamDao().queryBuilder().list();
        if (customStreams.size() > 0) {
            boolean isNew = false;
            for (int i=0; i<customStreams.size(); i++) {
                CustomStream row = customStreams.get(i);
                String json = row.getJson();
                JSONObject streamJson = null;
                try {
                    streamJson = new JSONObject(json);
                    String keyword = streamJson.getString("keyword");
                    if (!keyword.equalsIgnoreCase(query)) {
                        isNew = true;
                    } else {
                        // the keyword is already saved
                        return;
                    }
                } catch (JSONException e) {
                    continue;
                }

            }
            if (!isNew) {
                return;
            }
        }

        insertCustomStream(query);
    }

    /**
     * Stores JSON with the query as both label and keyword; the keyword is what saveSearchIfNew
     * compares against.
     */
    private static void insertCustomStream(String query) {
        CustomStreamDao dao = FenvifenApplication.getInstance().getCustomStreamDao();
        CustomStream entity = new CustomStream();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("label", query);
            jsonObject.put("keyword", query);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        entity.setJson(jsonObject.toString());
        dao.insertOrReplace(entity);

    }

    /**
     * Dialog 1 asks whether to save the search: OK saves the current query and No just closes, and
     * both remove dialog 1 so it is rebuilt next time. Other ids, including 99 shown by
     * favoriteUnfavorite, go to the base class.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                AlertDialog alertDialog = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.confirm_save_search));
                builder.setPositiveButton(
                        getString(R.string.ok),
                        new SearchGlobalActivity$19(this));
                builder.setNegativeButton(
                        getString(R.string.no),
                        new SearchGlobalActivity$20(this));
                alertDialog = builder.create();
                alertDialog.show();
                return alertDialog;
            default:
                return super.onCreateDialog(id);
        }

    }

    /**
     * Signs with the group signer and sends the invitation acceptance; the response handler uses
     * the button and position to confirm or restore the row.
     */
    void acceptGroupInvitation(SBImageButton button, int groupId, int position) {
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new SearchGlobalActivity$14(this, groupId, button, position));
    }

    /**
     * Sends a join request after the tap handler has set the optimistic button state; the response
     * handler sets the final member and pending flags.
     */
    void joinGroup(int groupId, SBImageButton button, int position) {
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new SearchGlobalActivity$16(this, groupId, position, button));
    }

    /**
     * Starts the button's progress before signing the user request. The action should be follow,
     * unfollow or cancel, the only values the response handler acts on.
     */
    void followAction(int userId, String action, ProgressButton button, int position) {
        button.setIsOnProgress(true);
        RequestSigner signer = new RequestSigner("user");
        signer.prepareRequest(new SearchGlobalActivity$10(this, action, userId, button, position));
    }

    /**
     * Shows a yes/no dialog naming the stream with a "#" prefix; yes sends an unfavorite request,
     * and no stops the button's progress.
     */
    void confirmUnfavorite(ProgressButton button, int streamId, String name, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.unfavorite) + " #" + name + "?");
        builder.setPositiveButton(getString(R.string.yes),
                new SearchGlobalActivity$11(this, streamId, button, position));
        builder.setNegativeButton(getString(R.string.no),
                new SearchGlobalActivity$13(this, button));
        builder.show();
    }

    /**
     * A guest with no user key gets dialog 99 from the base class and no request is sent;
     * otherwise progress starts and the stream signer prepares the request.
     */
    void favoriteUnfavorite(String action, int streamId, ProgressButton button, int position) {
        if (UserProfile.user_key.isEmpty()) {
            showDialog(99);
            return;
        }
        button.setIsOnProgress(true);
        RequestSigner signer = new RequestSigner("stream");
        signer.prepareRequest(new SearchGlobalActivity$21(this, action, streamId, button, position));
    }

    /**
     * Sends a leave request; on a network failure, its handler restores the joined look.
     */
    void leaveGroup(SBImageButton button, int groupId, int position) {
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new SearchGlobalActivity$17(this, groupId, button, position));
    }

    /**
     * Sends a cancel-join request; on a network failure, its handler puts the button back to
     * pending.
     */
    void cancelJoinGroup(SBImageButton button, int groupId, int position) {
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new SearchGlobalActivity$15(this, groupId, button, position));
    }
}

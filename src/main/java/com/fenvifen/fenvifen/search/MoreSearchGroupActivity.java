/*
 * Shows group search results in a paged list and starts the join, leave, cancel and approve
 * requests for them. The query comes from the intent, the toolbar SearchView, or, when opened from
 * the editor, an inline EditText. runSearch resets paging and calls loadPage, which signs and
 * sends one page request. Replies are checked against searchId, so only the latest search writes
 * groupItems and groups2, which share indexes. Scrolling to the end fetches the next page while
 * hasMorePages is true and isFetching is false. From the editor, a tap returns the group's mention
 * instead of opening its profile.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.PreloaderView;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreSearchGroupActivity extends SearchGlobalActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    /**
     * Toolbar search widgets, used only when the screen is not opened from the editor;
     * suggestionHelper2 is replaced each time the search item expands.
     */
    MenuItem searchMenuItem2;
    SearchView searchView2;
    SearchSuggestionPopup suggestionHelper2;
    ImageView clearAllIcon;
    /**
     * Inline search box and its clear icon, looked up only in editor mode.
     */
    EditText searchEditText;

    LoadMoreListView resultsList;
    GroupAdapter resultsAdapter;
    /**
     * Layout footer made visible by a scroll-triggered load and hidden when that request finishes
     * or fails; it is separate from preloaderView, which is added as a list footer.
     */
    RelativeLayout loadMoreFooter;

    private Toolbar toolbar2;

    ConnectionStateView searchStatusHelper;
    PreloaderView preloaderView;

    /**
     * Current search text. onCreate makes it non-null, and loadPage sends nothing while it is
     * empty.
     */
    String query2;
    /**
     * When non-empty, each search sends the filter "group_following" and this name as its user
     * parameter; otherwise the filter is "group" and the user parameter is null.
     */
    String username;
    /**
     * Set by runSearch and cleared only in onFinish, once the typed text matches query2; while it
     * is set, typing and submits start no new search.
     */
    boolean isLoadingQuery = false;
    /**
     * Set from each 200 reply's page size and cleared by a 204; the scroll listener loads more
     * only while it is true.
     */
    boolean hasMorePages = true;
    /**
     * Set when loadPage sends a request and cleared only in the current search's onFinish; it
     * keeps the scroll listener from starting a second fetch.
     */
    boolean isFetching = false;
    /**
     * Number of the next page to request. It goes up after each 200 reply and is reset to 1 by
     * runSearch.
     */
    int page = 1;
    /**
     * Grows with each new search, so a page requested for an earlier query is ignored.
     */
    int searchId = 0;
    /**
     * UserProfile.user_key, or "0" when that key is empty; it is sent with every search.
     */
    String userKey = "0";
    /**
     * Row model for the adapter; the four request classes read and write it by row position.
     */
    List<GroupItem> groupItems = new ArrayList<>();
    /**
     * Raw JSON of each listed group, in the same order as groupItems; the click handler reads it
     * by position.
     */
    JSONArray groups2;

    /**
     * Read from the "is_from_editor" extra; it switches the screen between inline-box mode, which
     * returns a mention, and toolbar-search mode, which opens profiles.
     */
    boolean isFromEditor = false;


    /**
     * Per-reply arrays rebuilt on every 200 reply and sized to that page's groups array; they hold
     * only the latest page's fields and feed the GroupItem constructor.
     */
    int[] groupIds2;
    int[] memberFlags;
    int[] invitedFlags;
    int[] adminFlags;
    int[] pendingFlags;
    int[] joinPolicies;
    int[] ownerFlags;
    int[] usersCounts;
    String[] groupNames2;
    String[] groupAvatars2;
    String[] groupDescriptions2;
    String[] groupJsons2;
    String[] verifiedUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userKey = UserProfile.user_key;
        if (UserProfile.user_key.length() == 0){
            userKey = "0";
        }
        setContentView(R.layout.activity_more_search);
        isFromEditor = getIntent().getBooleanExtra("is_from_editor", false);
        // lastQuery wins over query, and each one counts only when non-empty; with neither, query2
        // becomes "" below.
        if (getIntent().getStringExtra("lastQuery") != null && !getIntent().getStringExtra("lastQuery").isEmpty())
            query2 = getIntent().getStringExtra("lastQuery");
        else if (getIntent().getStringExtra("query") != null && !getIntent().getStringExtra("query").isEmpty() )
            query2 = getIntent().getStringExtra("query");

        if (query2 == null) query2 = "";
        username = getIntent().getStringExtra("username");
        if (username == null) username = "";

        // From the editor, scrolling fetches no more pages until a reply of ten or more groups
        // sets hasMorePages.
        hasMorePages = !isFromEditor;

        toolbar2 = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar2.setTitle(getString(R.string.group_search));
        toolbar2.setSubtitle(query2);

        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View card) {
                finish();
            }
        });

        searchStatusHelper = new ConnectionStateView(this, 100);
        resultsList = (LoadMoreListView) findViewById(R.id.lv_SearchResults);
        loadMoreFooter = (RelativeLayout) findViewById(R.id.load_more_footer);
        // Editor mode shows the inline search box 56dp from the top; otherwise the list itself
        // gets that 56dp top margin.
        if (isFromEditor) {
            searchEditText = (EditText) findViewById(R.id.edtCari);
            if (query2 != null && !query2.isEmpty()){
                searchEditText.setText(query2);
                // Set cursor at the last position of query text
                searchEditText.setSelection(searchEditText.getText().length());
            }

            RelativeLayout rlCari = (RelativeLayout) findViewById(R.id.RelativeCari);
            rlCari.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(0, AppUtils.dpToPixelsByDpi(56f), 0, 0);
            rlCari.setLayoutParams(params);

            // Always returns true, which consumes the editor action; it only calls showKeyboard,
            // because the text watcher already runs the searches.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    showKeyboard();
                    return true;
                }
            });

            clearAllIcon = (ImageView) findViewById(R.id.icClearAll);
            clearAllIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText("");
                    clearAllIcon.setVisibility(View.GONE);
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each non-empty edit starts a search unless one is loading. An edit made
                    // meanwhile is picked up by onFinish, which compares the field with query2.
                    if (s.length() > 0){
                        clearAllIcon.setVisibility(View.VISIBLE);
                        if (!isLoadingQuery) {
                            runSearch(s.toString());
                        }
                    } else {
                        clearAllIcon.setVisibility(View.GONE);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) resultsList.getLayoutParams();
            marginParams.setMargins(0,AppUtils.dpToPixelsByDpi(56f),0,0);
        }

        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resultsList = (LoadMoreListView) findViewById(R.id.lv_SearchResults);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past groupItems.size(), such as footer rows, are ignored.
                if (position < groupItems.size()) {
                    try {
                        // In editor mode the mention is set as the result and finish() is called
                        // before the group's JSON is saved through Groups.save and Groups.load.
                        // Any exception here is swallowed, so a bad row just does nothing.
                        if (isFromEditor){
                            Intent result = new Intent();
                            result.putExtra("type", "group");
                            result.putExtra("mention", groupItems.get(position).mention);
                            setResult(RESULT_OK, result);
                            finish();
                            Groups.save(groups2.getJSONObject(position),0);
                            Groups.load();
                        } else {
                            Intent i = new Intent(getApplicationContext(), GroupProfileActivity.class);
                            // The profile screen is opened by group name, read from groups2 at the
                            // same index as the row.
                            i.putExtra("groupName", groups2.optJSONObject(position).getString("name"));
                            startActivity(i);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        preloaderView = new PreloaderView(getApplicationContext());

        resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 and 10 visible out of 15 total gives lastInScreen 15,
                // which equals the total, so the next page loads if hasMorePages is true and no
                // fetch is running.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if((lastInScreen == totalItemCount) && (lastInScreen != 0) && (totalItemCount != 0) && hasMorePages && !isFetching) {
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadPage(page);
                }
            }
        });

        // Loads page 1 for the starting query; with an empty query, loadPage hides the list and
        // returns, and the user is left to type a search.
        loadPage(page);

        resultsAdapter = new GroupAdapter(this);
        resultsList.setAdapter(resultsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        boolean result =  true;
        searchMenuItem2 = menu.findItem(R.id.menu_search);
        // The search item is hidden in both modes; outside editor mode its SearchView is still set
        // up and expanded by code below.
        searchMenuItem2.setVisible(false);
        if (isFromEditor){
            searchMenuItem2.setVisible(false);
        } else {
            searchView2 = (SearchView) searchMenuItem2.getActionView();
            searchView2.setQueryHint(getText(R.string.search_group));
            searchView2.setOnQueryTextListener(this);
            searchView2.setOnSuggestionListener(this);
            suggestionHelper2 = new SearchSuggestionPopup(this, searchView2);
            suggestionHelper2.setSearchType("group_search");
            getSupportActionBar().setIcon(android.R.color.transparent);

            MenuItemCompat.setOnActionExpandListener(searchMenuItem2, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing dismisses the suggestion popups and shows the launcher item again
                    // outside editor mode.
                    if (suggestionHelper2 != null && !isFromEditor) suggestionHelper2.dismissPopups();
                    if (isFromEditor){
                        menu.findItem(R.id.menu_launcher).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_launcher).setVisible(true);
                    }
                    return true;
                }
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    if (!isFromEditor){
                        // Each expand builds a fresh SearchSuggestionPopup and shows the saved
                        // searches.
                        suggestionHelper2 = new SearchSuggestionPopup(MoreSearchGroupActivity.this, searchView2);
                        suggestionHelper2.loadSavedSearches();
                        suggestionHelper2.setupSearchPopup();
                        suggestionHelper2.showSearchPopup();
                    }
                    menu.findItem(R.id.menu_launcher).setVisible(false);
                    return true;
                }
            });
            // Runs later on the SearchView's queue. With no starting query it opens the search
            // field, so the user lands ready to type.
            searchView2.post(new Runnable() {
                @Override
                public void run() {
                    if (query2.isEmpty() && query2.length() == 0){
                        searchView2.setIconified(false);
                        searchMenuItem2.expandActionView();}
                }
            });
        }
        return result;
    }

    /**
     * Starts a fresh search. Bumping searchId makes replies to earlier searches return early, page
     * goes back to 1, and groups2 is emptied before page 1 is requested. groupItems is replaced
     * only when page 1 answers, and resultsAdapter must already exist.
     */
    private void runSearch(String query) {
        isLoadingQuery = true;
        searchId++;
        this.query2 = query;
        page = 1;
        groups2 = new JSONArray();
        resultsAdapter.notifyDataSetChanged();
        loadPage(1);
    }

    /**
     * A submit is ignored while a search is loading; returning true marks the submit as handled by
     * this listener.
     */
    public boolean onQueryTextSubmit(String s) {
        hideKeyboard();
        if (!isLoadingQuery) {
            runSearch(s);
        }
        return true;
    }

    /**
     * Typing in the toolbar field only updates the suggestion popups, never the results. Non-empty
     * text shows the prefix popup; empty text shows the saved searches.
     */
    public boolean onQueryTextChange(String s) {
        if (!isFromEditor){
            if (suggestionHelper2 != null)
                suggestionHelper2.dismissPopups();

            if (suggestionHelper2 != null) {
                if (s.length() > 0) {
                    suggestionHelper2.queryText = s;
                    suggestionHelper2.updateSuggestions();
                    suggestionHelper2.setupPrefixPopup();
                    suggestionHelper2.showPrefixPopup();
                } else {
                    suggestionHelper2.loadSavedSearches();
                    suggestionHelper2.setupSearchPopup();
                    suggestionHelper2.showSearchPopup();
                }
            }
        }
        return true;
    }

    public boolean onSuggestionSelect(int position) {
        return false;
    }

    /**
     * Returning true marks suggestion clicks as handled, so the SearchView does not act on them
     * itself.
     */
    public boolean onSuggestionClick(int position) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case android.R.id.home:
                // Home closes the screen and returns false.
                finish();
                return false;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes preloaderView only when the list has some footer; any exception from the removal is
     * swallowed.
     */
    final void removeLoadMoreFooter(){
        try {
            if (resultsList.getFooterViewsCount() > 0) {
                resultsList.removeFooterView(preloaderView);
            }
        } catch (Exception e){}
    }

    /**
     * Fetches one page of results for query2. Page 1 hides the list and shows the loading state,
     * while later pages show preloaderView as a list footer. The reply is applied only if searchId
     * still equals the value captured here.
     */
    private void loadPage(final int pageNumber) {
        if (pageNumber == 1) {
            resultsList.setVisibility(View.GONE);
        }

        // With an empty query nothing is sent, and isFetching stays as it was.
        if (query2.isEmpty() && query2.length() == 0) return;

        if (pageNumber == 1) {
            searchStatusHelper.showLoading();
        }

        isFetching = true;
        toolbar2.setSubtitle(query2);

        try{
            // For later pages, any footer is removed first and preloaderView is added back just
            // below, so the list carries exactly one preloader.
            if ((page > 1) && (resultsList.getFooterViewsCount() > 0)) {
                removeLoadMoreFooter();
            }
        } catch (Exception e){}


        if (page > 1 && resultsList.getFooterViewsCount() == 0) {
            preloaderView.setVisibility(View.VISIBLE);
            resultsList.addFooterView(preloaderView);}

        // Captured so that each callback can tell whether a newer runSearch has started since this
        // request was sent.
        final int requestId = searchId;
        RequestSigner requestSigner = new RequestSigner("search");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                String filter = "group";
                if (username != null && username.length() > 0) {
                    filter += "_following";
                }

                String userq = null;
                if (username != null && username.length() > 0){
                    userq = username;
                }
                SearchAPI searchAPI = new ApiClient().restAdapter.create(SearchAPI.class);
                searchAPI.searchFenvifen(timestamp, signature,userKey, filter, userq, query2, String.valueOf(pageNumber), new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // A stale reply leaves isFetching, isLoadingQuery and the loading views to
                        // the newer search.
                        if (requestId != searchId) return;
                        // If the field text changed while this request ran (trimmed, compared
                        // ignoring case), a new search starts and the flags stay set. The loading
                        // state clears only once the shown results match the typed text. An answer
                        // that comes before the options menu (and its search field) is made finds
                        // nothing typed.
                        String yetQuery = (isFromEditor) ? searchEditText.getText().toString().trim() : searchView2 == null ? "" : searchView2.getQuery().toString().trim();
                        if (!yetQuery.isEmpty() && !query2.equalsIgnoreCase(yetQuery)){
                            runSearch(yetQuery);
                            return;
                        }
                        isLoadingQuery = false;
                        searchStatusHelper.hideLoading();
                        isFetching = false;
                        loadMoreFooter.setVisibility(View.GONE);
                        resultsList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed page 1 shows the error state. A failed later page only hides
                        // the footer, and page is not advanced, so the next scroll to the end asks
                        // for the same page again.
                        if (pageNumber == 1) {
                            searchStatusHelper.showError();
                        }
                        super.failure(error);
                        loadMoreFooter.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(String data, Response response) {
                        super.success(data, response);
                        // The staleness check comes after super.success, so the base callback
                        // still runs for stale replies.
                        if (requestId != searchId) return;
                        try {
                            JSONObject res = new JSONObject(data);
                            if (res.optInt("status") == 200) {
                                // Counts the raw page, including groups skipped below as
                                // duplicates, and this count decides hasMorePages.
                                int groupLength = res.getJSONArray("groups").length();
                                // Page 1 replaces groups2 and groupItems. Later pages append to
                                // both, so groups2 stays aligned with groupItems.
                                if (pageNumber == 1) {
                                    JSONArray friendJs = res.getJSONArray("groups");
                                    groups2 = new JSONArray();
                                    groupIds2 = new int[friendJs.length()];
                                    groupNames2 = new String[friendJs.length()];
                                    groupDescriptions2 = new String[friendJs.length()];
                                    groupAvatars2 = new String[friendJs.length()];
                                    memberFlags = new int[friendJs.length()];
                                    joinPolicies = new int[friendJs.length()];
                                    ownerFlags = new int[friendJs.length()];
                                    adminFlags = new int[friendJs.length()];
                                    pendingFlags = new int[friendJs.length()];
                                    usersCounts = new int[friendJs.length()];
                                    groupJsons2 = new String[friendJs.length()];
                                    invitedFlags = new int[friendJs.length()];
                                    verifiedUrls = new String[friendJs.length()];

                                    groupItems.clear();
                                    for (int i = 0; i < friendJs.length(); i++) {
                                        try {
                                            JSONObject j = friendJs.getJSONObject(i);
                                            groupIds2[i] = j.optInt("id");
                                            groupNames2[i] = j.optString("name");
                                            groupDescriptions2[i] = j.optString("description");
                                            groupAvatars2[i] = j.optString("avatar");
                                            memberFlags[i] = j.optInt("is_member");
                                            joinPolicies[i] = j.optInt("join_policy");
                                            adminFlags[i] = j.optInt("is_admin");
                                            ownerFlags[i] = j.optInt("is_owner");
                                            pendingFlags[i] = j.optInt("is_pending");
                                            usersCounts[i] = j.optInt("users_count");
                                            groupJsons2[i] = j.toString();
                                            invitedFlags[i] = j.optInt("invited");
                                            // verified counts only when it is an object with more
                                            // than two keys; then its file_url is used, otherwise
                                            // the URL is "".
                                            if (j.optJSONObject("verified") != null &&j.optJSONObject("verified").length() > 2){
                                                verifiedUrls[i] = j.optJSONObject("verified").optString("file_url");
                                            } else {
                                                verifiedUrls[i] = "";
                                            }

                                            GroupItem g = new GroupItem(MoreSearchGroupActivity.this, groupIds2[i],
                                                    ownerFlags[i], joinPolicies[i], invitedFlags[i],
                                                    memberFlags[i], adminFlags[i], pendingFlags[i],
                                                    memberFlags[i], groupNames2[i], groupDescriptions2[i],
                                                    groupAvatars2[i], groupJsons2[i], verifiedUrls[i]);
                                            // contains uses GroupItem's equals. A group already
                                            // listed is skipped in both lists, so their indexes
                                            // stay paired.
                                            if(!groupItems.contains(g)) {
                                                groupItems.add(g);
                                                groups2.put(j);
                                            }
                                        } catch (JSONException e) {
                                            // Here a malformed entry ends the loop, keeps the
                                            // items before it, and lets the reply be processed as
                                            // usual.
                                            break;
                                        }
                                    }
                                    resultsAdapter.notifyDataSetChanged();
                                } else {
                                    JSONArray gNews = res.getJSONArray("groups");
                                    groupIds2 = new int[gNews.length()];
                                    groupNames2 = new String[gNews.length()];
                                    groupDescriptions2 = new String[gNews.length()];
                                    groupAvatars2 = new String[gNews.length()];
                                    memberFlags = new int[gNews.length()];
                                    joinPolicies = new int[gNews.length()];
                                    ownerFlags = new int[gNews.length()];
                                    adminFlags = new int[gNews.length()];
                                    pendingFlags = new int[gNews.length()];
                                    usersCounts = new int[gNews.length()];
                                    groupJsons2 = new String[gNews.length()];
                                    invitedFlags = new int[gNews.length()];
                                    verifiedUrls = new String[gNews.length()];


                                    for (int i = 0; i < gNews.length(); i++) {
                                        // Unlike page 1, a malformed entry here throws to the
                                        // outer catch, which skips the rest of this reply: the
                                        // adapter refresh, the paging flags, the empty view and
                                        // page++.
                                        JSONObject j = gNews.getJSONObject(i);
                                        groupIds2[i] = j.optInt("id");
                                        groupNames2[i] = j.optString("name");
                                        groupDescriptions2[i] = j.optString("description");
                                        groupAvatars2[i] = j.optString("avatar");
                                        memberFlags[i] = j.optInt("is_member");
                                        joinPolicies[i] = j.optInt("join_policy");
                                        adminFlags[i] = j.optInt("is_admin");
                                        ownerFlags[i] = j.optInt("is_owner");
                                        pendingFlags[i] = j.optInt("is_pending");
                                        usersCounts[i] = j.optInt("users_count");
                                        groupJsons2[i] = j.toString();
                                        invitedFlags[i] = j.optInt("invited");

                                        if (j.optJSONObject("verified") != null &&j.optJSONObject("verified").length() > 2){
                                            verifiedUrls[i] = j.optJSONObject("verified").optString("file_url");
                                        } else {
                                            verifiedUrls[i] = "";
                                        }

                                        GroupItem g = new GroupItem(MoreSearchGroupActivity.this, groupIds2[i],
                                                ownerFlags[i], joinPolicies[i], invitedFlags[i],
                                                memberFlags[i], adminFlags[i], pendingFlags[i],
                                                memberFlags[i], groupNames2[i], groupDescriptions2[i],
                                                groupAvatars2[i], groupJsons2[i], verifiedUrls[i]);
                                        if(!groupItems.contains(g)) {
                                            groupItems.add(g);
                                            groups2.put(j);
                                        }
                                    }
                                    resultsAdapter.notifyDataSetChanged();
                                }

                                // Example: a page of 7 groups ends paging and drops the preloader
                                // footer. A page of exactly 10 keeps hasMorePages true, so the
                                // next scroll to the end asks for the following page.
                                if (groupLength < 10) {
                                    hasMorePages = false;
                                    preloaderView.setVisibility(View.GONE);
                                    removeLoadMoreFooter();
                                } else {
                                    preloaderView.setVisibility(View.VISIBLE);
                                    hasMorePages = true;
                                }

                                View emptyView = findViewById(R.id.tvEmpty);
                                // Uses groups2, which holds every listed group.
                                if (groups2.length() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                // Both save calls get query2 on every 200 reply, and page advances
                                // only here.
                                saveSearchIfNew(query2);
                                page++;
                                saveSearch(query2);
                            } else if (res.optInt("status") == 204) {
                                // A 204 ends paging and removes the preloader footer. On page 1 it
                                // also clears groupItems and shows the not-found message.
                                hasMorePages = false;
                                preloaderView.setVisibility(View.GONE);
                                removeLoadMoreFooter();
                                resultsList.removeFooterView(preloaderView);

                                if (pageNumber == 1) {
                                    groupItems.clear();
                                    resultsAdapter.notifyDataSetChanged();
                                    searchStatusHelper.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                }
                                // A message equal to R.string.notif_keyword also shows the
                                // invalid-keyword toast, on any page.
                                if (res.optString("message").equals(getString(R.string.notif_keyword))) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.invalid_keyword), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any other status shows the error state, whatever the page
                                // number.
                                searchStatusHelper.showError();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
            }
        });
    }

    /**
     * Each action signs under the "group" scope and passes the button and row position to its
     * request class, which updates groupItems.get(position) when the reply arrives.
     */
    void approveInvite(SBImageButton button, int groupId, int position) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new ApproveInviteRequest(this, groupId, button, position));
    }

    void leaveGroup(SBImageButton button, int groupId, int position) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new LeaveGroupRequest(this, groupId, button, position));
    }

    void cancelJoin(SBImageButton button, int groupId, int position) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new CancelJoinRequest(this, groupId, button, position));
    }

    /**
     * Takes groupId first and passes position before button, matching JoinGroupRequest's
     * constructor.
     */
    void joinGroup(int groupId, SBImageButton button, int position) {
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new JoinGroupRequest(this, groupId, position, button));
    }
}

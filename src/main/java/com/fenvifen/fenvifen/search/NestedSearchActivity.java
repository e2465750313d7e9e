/*
 * Runs a search screen built around a toolbar SearchView. Typing sends a signed suggestion
 * request, and submitting sends a signed full search. The full search's JSON sections (posts,
 * users, senggolan, groups, streams) are drawn into per-section containers inside one scroll view.
 * Type, filter and group come back from the settings screen and go with every full search. Paging
 * is driven by nextId: scrolling near the end of the active section resubmits the same query with
 * isLoadingMore set, and that response appends instead of clearing. Submitted queries are kept in
 * preferences as a JSON array, newest first and at most ten, shown as a tappable history list.
 */
package com.fenvifen.fenvifen.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.UserDataLoader;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ESearchAPI;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.custom.ContentSenggolan;
import com.fenvifen.fenvifen.objects.FavoriteStream;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.ItemStream;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Keeps all screen state in instance fields that the listeners and request callbacks below read
 * and write. The settings, query, paging and loading flags therefore act as one shared state
 * machine between typing, submitting, scrolling and the settings result.
 */
public class NestedSearchActivity extends AppCompatActivity {
    /**
     * Its subtitle is rewritten in onActivityResult to show the chosen search type, and cleared
     * for type 0.
     */
    private Toolbar toolbar;
    /**
     * Both are assigned in onCreateOptionsMenu, so they stay null until the menu has been created.
     * The history click handler and the search success handler use them.
     */
    MenuItem searchMenuItem, settingsMenuItem;
    /**
     * Also set in onCreateOptionsMenu. Programmatic searches (history tap, scroll paging, settings
     * result) all go through setQuery with submit true, so they reach onQueryTextSubmit just like
     * a keyboard submit.
     */
    SearchView searchView;

    /**
     * Shown for a fresh first-page search.
     */
    ProgressBar progressBar;
    /**
     * Shown instead of progressBar while a further page is loading; both bars are hidden when the
     * request finishes or signing fails.
     */
    ProgressBar progressBarBottom;

    /**
     * Hosts every result section; the scroll-changed listener registered on it in onCreate
     * triggers paging.
     */
    ScrollView resultScroll;
    /**
     * Each section layout is made VISIBLE or GONE per response, depending on whether its JSON
     * array has items.
     */
    LinearLayout postResultLayout;
    LinearLayout userResultLayout;
    LinearLayout groupResultLayout;
    LinearLayout streamResultLayout;
    LinearLayout senggolanResultLayout;

    /**
     * Result views are added to these containers. They are emptied only on a first-page response
     * (nextId 0), so later pages append.
     */
    LinearLayout postResultContainer;
    LinearLayout userResultContainer;
    LinearLayout groupResultContainer;
    LinearLayout streamResultContainer;
    LinearLayout senggolanResultContainer;
    /**
     * Gets single senggolan items in their own rows, while senggolanResultContainer holds the
     * items laid out side by side with equal weight.
     */
    LinearLayout senggolanOptionalContainer;

    /**
     * Each "more" text opens NestedSearchMoreActivity for its section; it is shown only when the
     * section has more than three results, and for every section except senggolan only in type 0
     * mode.
     */
    TextView morePostText;
    TextView moreUserText;
    TextView moreGroupText;
    TextView moreStreamText;
    TextView moreSenggolanText;
    /**
     * Made visible after a status 200 response when none of the post, user, stream or group
     * sections ended up visible.
     */
    RelativeLayout emptyResultLayout;
    /**
     * Its text is set once in onCreate; it is hidden as soon as any senggolan result is drawn.
     */
    TextView emptyTextPrimary;
    private TextView emptyTextSecondary;
    /**
     * Shown when the server answers status 204 for a first page, and hidden again when a request
     * is prepared or a 200 response arrives.
     */
    TextView emptyText;
    /**
     * Visible while the query text is empty; hidden as soon as there is text or a submit happens.
     */
    ListView historyList;
    /**
     * Its adapter is replaced with a fresh SearchResultAdapter after each suggestion response, and
     * for an empty stripped query.
     */
    ListView suggestionList;
    /**
     * Draws rows straight from the searchHistory field, so replacing that field and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    HistorySearchAdapter historyAdapter;

    //search type
    String[] typeNames = new String[]{"everything", "post", "user", "multimedia", "group", "stream", "senggolan"};
    /**
     * These values index typeNames; for example typeGroup 4 selects "group". Index 0 is never
     * sent: requests pass null as the type when the value is 0.
     */
    public static int typeAll = 0;
    public static int typePost = 1;
    public static int typeUser = 2;
    public static int typeMultimedia = 3;
    public static int typeGroup = 4;
    public static int typeStream = 5;
    public static int typeSenggolan = 6;

    /**
     * The latest text in the search field. It is updated on every text change (even suppressed
     * ones) and on every submit, so the suggestion chaining in onFinish can always request the
     * newest text.
     */
    String pendingQuery;
    /**
     * The raw text, prefix included, that the latest suggestion request was started for; a submit
     * also sets it so no chained suggestion request follows the submit.
     */
    String lastQuery;
    /**
     * Set by a history tap just before setQuery, so the text change that setQuery causes does not
     * start a suggestion request; cleared again at the next submit.
     */
    boolean suppressQueryChange;
    /**
     * This grows on each submit, so a suggestion response started before it stays hidden.
     */
    int suggestionGeneration;

    /**
     * Newest entry first, at most ten entries, loaded from and written back to the
     * "search_history" preference.
     */
    JSONArray searchHistory;

    /**
     * One entry per suggestion row in the order users, groups, streams; null when the stripped
     * query is empty, which makes the adapter report zero rows.
     */
    SearchResultItem[] suggestionItems;

    /**
     * True from the moment a non-blank submit starts until the request finishes or signing fails;
     * while true, further submits are refused, which stops the scroll listener from sending
     * overlapping page requests.
     */
    boolean isLoading = false;
    /**
     * Keeps at most one suggestion request in flight; text typed meanwhile is picked up in that
     * request's onFinish.
     */
    boolean isSuggestionLoading = false;

    //filter
    public static String defaultFilter = "everyone";
    /**
     * filterValue starts as defaultFilter; the value "everyone" is sent as null and any other
     * value is sent as it is.
     */
    public static String filterFollowings = "followings";
    public static String filterGroups = "groups";
    String filterValue = defaultFilter;
    /**
     * Both come from the settings screen. searchType 0 means the mixed "everything" search;
     * groupId is always sent as a string, "0" when no group is chosen.
     */
    int searchType = 0, groupId = 0;
    private String groupName = "";

    /**
     * These arrays are shared with searchSuggestions, which overwrites the user, group, stream and
     * senggolan arrays. The "more" listeners copy those arrays when the results are shown, so they
     * send the results of the search that drew them.
     */
    JSONArray postResults;
    /**
     * Merged into postResults by id in the success handler before posts are drawn.
     */
    JSONArray multimediaResults;
    JSONArray userResults;
    JSONArray groupResults;
    JSONArray streamResults;
    JSONArray senggolanResults;
    /**
     * Set by the scroll listener right before it resubmits, and cleared by any text change. When
     * true, a submit shows the bottom progress bar and keeps nextId, so the response is appended
     * as the next page.
     */
    boolean isLoadingMore = false;
    /**
     * Paging cursor. 0 means the next request is a first page, so containers are cleared and
     * scrolled to the top. After a response it holds the server's "next_id", and 0 there stops
     * scroll paging. It is sent as a string with every full search.
     */
    int nextId = 0;

    /**
     * Wires up the views and list listeners. The search view itself is created later, in
     * onCreateOptionsMenu, so listeners here that use searchView or searchMenuItem only work once
     * the menu exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nested_search);
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread of
        // the process, not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        progressBarBottom = findViewById(R.id.progressBarBottom);

        // Restores the saved history; unreadable JSON in the preference falls back to an empty
        // history rather than failing the screen.
        try {
            searchHistory = new JSONArray(AppUtils.getPrefString(getApplicationContext(), "search_history", "[]"));
        } catch (JSONException e) {
            searchHistory = new JSONArray();
        }

        emptyResultLayout = findViewById(R.id.v_EmptyResult);
        emptyResultLayout.setVisibility(View.GONE);

        emptyTextPrimary = findViewById(R.id.tvNoPost1);
        emptyTextPrimary.setText(R.string.there_is_no_data_);
        emptyTextSecondary = findViewById(R.id.tvNoPost2);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setVisibility(View.GONE);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        emptyTextSecondary.setVisibility(View.GONE);
        suggestionList = findViewById(R.id.lstSearchSuggestion);
        // Only rows of type 1 (user) and type 2 (stream) start a screen. The user profile gets the
        // user's JSON; the stream timeline gets the stream name without the "#" that the adapter
        // adds for display.
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets paging so a later submit starts from the first page.
                nextId=0;
                if (suggestionItems[position].type == 1) {
                    Intent x = new Intent();
                    x.setClass(NestedSearchActivity.this, UserProfileActivity.class);
                    x.putExtra("JSON", suggestionItems[position].json);
                    startActivity(x);
                } else if (suggestionItems[position].type == 2) {
                    Intent x = new Intent();
                    x.setClass(NestedSearchActivity.this, StreamTimelinePagerActivity.class);
                    x.putExtra("streamName", suggestionItems[position].text );
                    startActivity(x);
                }
            }
        });
        historyList = findViewById(R.id.lstSearchHistory);
        historyAdapter = new HistorySearchAdapter();
        historyList.setAdapter(historyAdapter);
        // Tapping a history row expands the search item and resubmits that entry.
        // suppressQueryChange must be set before setQuery, because setQuery first changes the
        // text, which calls onQueryTextChange, and only then submits.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nextId=0;
                MenuItemCompat.expandActionView(searchMenuItem);
                suppressQueryChange = true;
                searchView.setQuery(searchHistory.optString(position, ""), true);
                historyList.setVisibility(View.GONE);
            }
        });

        resultScroll = findViewById(R.id.laySearchResult);
        postResultLayout = findViewById(R.id.laySearchResultPost);
        senggolanResultLayout = findViewById(R.id.laySearchResultSenggolan);
        senggolanResultContainer = findViewById(R.id.laySenggolanResult);
        senggolanOptionalContainer = findViewById(R.id.linearSenggolanOptional);
        userResultLayout = findViewById(R.id.laySearchResultUser);
        groupResultLayout = findViewById(R.id.laySearchResultGroup);
        streamResultLayout = findViewById(R.id.laySearchResultStream);

        postResultContainer = findViewById(R.id.layPostResult);
        userResultContainer = findViewById(R.id.layUserResult);
        groupResultContainer = findViewById(R.id.layGroupResult);
        streamResultContainer = findViewById(R.id.layStreamResult);

        morePostText = findViewById(R.id.txtMorePostResult);
        moreUserText = findViewById(R.id.txtMoreUserResult);
        moreGroupText = findViewById(R.id.txtMoreGroupResult);
        moreStreamText = findViewById(R.id.txtMoreStreamResult);
        moreSenggolanText = findViewById(R.id.txtMoreSenggolanResult);
        // Paging trigger, checked for post/multimedia, group, user and stream types only, so the
        // mixed type 0 and senggolan searches never page. A request fires once scrollY exceeds the
        // active container's height minus twice the scroll view's height. For example, a 3000 px
        // container in an 800 px scroll view gives 3000 - 1600 = 1400, so loading starts once
        // scrollY passes 1400. The listener fires repeatedly, but onQueryTextSubmit refuses
        // resubmits while isLoading is true.
        resultScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (searchType == typePost || searchType == typeMultimedia) {
                    if (nextId > 0) {
                        int diff = (postResultContainer.getHeight() - (resultScroll.getHeight() << 1));
                        if (resultScroll.getScrollY() > diff) {
                            isLoadingMore = true;
                            // Resubmits the unchanged text; with isLoadingMore true the submit
                            // keeps nextId, so the request asks for the page after the current
                            // one.
                            searchView.setQuery(searchView.getQuery(), true);
                        }
                    }
                } else if (searchType == NestedSearchActivity.typeGroup) {
                    if (nextId > 0) {
                        int diff = (groupResultContainer.getHeight() - (resultScroll.getHeight() << 1));
                        if (resultScroll.getScrollY() > diff) {
                            isLoadingMore = true;
                            searchView.setQuery(searchView.getQuery(), true);
                        }
                    }
                } else if (searchType == NestedSearchActivity.typeUser) {
                    if (nextId > 0) {
                        int diff = (userResultContainer.getHeight() - (resultScroll.getHeight() << 1));
                        if (resultScroll.getScrollY() > diff) {
                            isLoadingMore = true;
                            searchView.setQuery(searchView.getQuery(), true);
                        }
                    }
                } else if (searchType == NestedSearchActivity.typeStream) {
                    if (nextId > 0) {
                        int diff = (streamResultContainer.getHeight() - (resultScroll.getHeight() << 1));
                        if (resultScroll.getScrollY() > diff) {
                            isLoadingMore = true;
                            searchView.setQuery(searchView.getQuery(), true);
                        }
                    }
                }
            }
        });

        // Starts a group fetch when no own groups are loaded or fewer than five are.
        if (Groups.own_groups == null || Groups.own_groups.length < 5) {
            UserDataLoader.fetchGroups();
        }
    }

    /**
     * Collapsing the search action view also calls this method, so closing the search field leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set focus on a non EditText-View
        resultScroll.requestFocus();
    }

    /**
     * Builds the search view and attaches the text listener that drives suggestions, history and
     * the full search. It also expands the action view so the field is open as soon as the menu
     * appears.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_search_menu, menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        settingsMenuItem = menu.findItem(R.id.menu_settings);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The view is kept non-iconified so the text field is shown directly instead of a search
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.cari_global));
        searchView.setIconified(false);
        // Returning true from collapse after calling onBackPressed lets the collapse proceed while
        // the activity finishes.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                NestedSearchActivity.this.onBackPressed();
                return true;
            }
        });

        // The view found by R.id.search_mag_icon is hidden and given a 1x1 px layout, so it takes
        // no visible space in the field.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        closeButton.setVisibility(View.GONE);
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

        // Reads SearchView's private mSearchHintIcon by reflection and makes it fully transparent.
        // Any exception here, such as a missing field or a null drawable, is swallowed, so menu
        // creation continues with the icon unchanged.
        try {//search hint image view
            Field f = SearchView.class.getDeclaredField("mSearchHintIcon");
            f.setAccessible(true);
            Drawable img = (Drawable) f.get(searchView);
            img.setAlpha(0);

        } catch (Exception e) {

        }

        // Attaches the searchable configuration that the system has for this activity's component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                // Keeps pendingQuery current before any early return, so a suggestion request that
                // is in flight can chain the newest text when it finishes.
                @Override
                public boolean onQueryTextChange(String newText) {
                    pendingQuery = newText;
                    // A history tap sets the flag, so the text it writes shows no suggestions; the
                    // submit that follows clears the flag.
                    if (suppressQueryChange) return false;
                    // Any typed change makes the next submit a fresh first-page search.
                    isLoadingMore=false;
                    if (newText.length() > 0) {
                        // When a suggestion request is already running, nothing is sent now; the
                        // running request's onFinish compares lastQuery with pendingQuery and
                        // requests the newer text.
                        if (!isSuggestionLoading) {
                            isSuggestionLoading = true;
                            historyList.setVisibility(View.GONE);
                            searchSuggestions(NestedSearchActivity.this, newText);
                            historyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        historyList.setVisibility(View.VISIBLE);
                        suggestionList.setVisibility(View.GONE);
                    }
                    return true;
                }

                // Handles every submit: keyboard, history tap, scroll paging and settings result.
                // It returns false without doing anything while a full search is still loading.
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (isLoading) return false;
                    // Hides the soft keyboard using the decor view's window token.
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(NestedSearchActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Records the untrimmed query with the application's event and screen
                    // tracking.
                    FenvifenApplication.getInstance().trackEvent("SEARCH", query, "");
                    FenvifenApplication.getInstance().trackScreen("SEARCH " + query);
                    pendingQuery = query;
                    lastQuery = query;
                    suppressQueryChange = false;
                    // Advancing the generation keeps a suggestion response that was requested
                    // before this submit from making the suggestion list visible again.
                    suggestionGeneration++;
                    suggestionList.setVisibility(View.GONE);
                    historyList.setVisibility(View.GONE);
                    // A blank or whitespace-only query only hides the two lists and then returns
                    // false.
                    if (!query.trim().isEmpty()) {
                        // A page request hides the post, user and group "more" texts while it
                        // loads; a fresh search shows the top bar and resets nextId, so the
                        // response clears the containers.
                        if(isLoadingMore){
                            progressBar.setVisibility(View.GONE);
                            progressBarBottom.setVisibility(View.VISIBLE);
                            morePostText.setVisibility(View.INVISIBLE);
                            moreUserText.setVisibility(View.INVISIBLE);
                            moreGroupText.setVisibility(View.INVISIBLE);
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            progressBarBottom.setVisibility(View.GONE);
                            nextId=0;
                        }

                        // add search history
                        query = query.trim();
                        JSONArray history = new JSONArray();
                        history.put(query);
                        for (int i = 0; i < searchHistory.length() && history.length() < 10; i++) {
                            boolean contains = false;
                            for (int j = 0; j < history.length(); j++) {
                                if (history.optString(j, "").equalsIgnoreCase(searchHistory.optString(i, "").trim())) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                history.put(searchHistory.optString(i));
                            }
                        }
                        // The history is saved before the request starts, so it is kept even if
                        // the search fails.
                        AppUtils.setPrefString(getApplicationContext(), "search_history", history.toString());
                        searchHistory = history;
                        // search
                        isLoading = true;
                        // Effectively-final copy of the trimmed query for the callbacks below and
                        // the "more" intents.
                        String finalQuery = query;
                        // Signs the request asynchronously; the search call is made only once a
                        // timestamp and signature are ready.
                        new RequestSigner("esearch").prepareRequest(new RequestCallback() {
                            @Override
                            public void onRequestPrepared(String timestamp, String signature) {
                                emptyText.setVisibility(View.GONE);
                                ApiClient client = new ApiClient();
                                // Type 0 sends null as the type, and the "everyone" filter sends
                                // null as the filter. groupId and the nextId cursor are always
                                // sent as strings.
                                client.restAdapter.create(ESearchAPI.class).search(timestamp, signature, UserProfile.user_key, finalQuery,
                                        searchType == 0 ? null : typeNames[searchType],
                                        filterValue.equals("everyone") ? null : filterValue,
                                        String.valueOf(groupId),
                                        String.valueOf(nextId),
                                        null,
                                        new ApiCallback<String>() {
                                            // Parses the response and draws each section in turn:
                                            // posts, users, senggolan, groups, streams. nextId is
                                            // updated only at the end, so the clear-or-append
                                            // decision in every section uses the cursor that this
                                            // request was sent with.
                                            @Override
                                            public void success(String s, Response response) {
                                                resultScroll.setVisibility(View.VISIBLE);
                                                try {
                                                    JSONObject res = new JSONObject(s);
                                                    // The outcome is read from the body's "status",
                                                    // default 0; statuses other than 200 and 204 change
                                                    // no results, but still fall through to the menu and
                                                    // super calls below.
                                                    int status = res.optInt("status", 0);

                                                    if (status == 204) { //empty result
                                                        // An empty later page only ends paging.
                                                        if (nextId == 0) emptyText.setVisibility(View.VISIBLE);
                                                        // After a 204 the cursor is 0, so scrolling stops
                                                        // requesting pages and the next submit starts over.
                                                        nextId = 0;
                                                    } else if (status == 200) { //success
                                                        emptyText.setVisibility(View.GONE);
                                                        // A mixed search nests its sections under
                                                        // "everything", while a typed search carries them at
                                                        // the top level; when that object is missing, an
                                                        // empty one is used, so every section is hidden.
                                                        JSONObject result = searchType == 0 ? res.optJSONObject("everything") : res;
                                                        result = result == null ? new JSONObject() : result;
                                                        postResults = result.optJSONArray("post");
                                                        multimediaResults = result.optJSONArray("multimedia");

                                                        //filter duplicate postResults
                                                        if (postResults == null && multimediaResults != null) {
                                                            // With only a multimedia array, it is used as the
                                                            // post list directly.
                                                            postResults = multimediaResults;
                                                        } else {
                                                            // With both arrays, each multimedia item whose "id"
                                                            // is not already in postResults is appended to it,
                                                            // growing the response's own post array. For
                                                            // example, post ids [5,7] and multimedia ids [7,9]
                                                            // give [5,7,9]. Because the inner loop scans the
                                                            // growing array, duplicates inside the multimedia
                                                            // array are also dropped.
                                                            if (postResults != null && multimediaResults != null) {
                                                                for (int i = 0; i < multimediaResults.length(); i++) {
                                                                    boolean isDuplicate = false;
                                                                    for (int j = 0; j < postResults.length(); j++) {
                                                                        if (multimediaResults.optJSONObject(i).optInt("id") == postResults.optJSONObject(j).optInt("id")) {
                                                                            isDuplicate = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (!isDuplicate){
                                                                        postResults.put(multimediaResults.optJSONObject(i));
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        if (postResults != null && postResults.length() != 0) {
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                            params.setMargins(0, 0, 0, AppUtils.dpToPixels(1.0F));
                                                            // The array is sized for every result, but only the
                                                            // views the loop below creates are filled.
                                                            SearchPostView[] searchPostItemViews = new SearchPostView[postResults.length()];
                                                            // On a first page, old post views are removed and
                                                            // the scroll view jumps to the top; on later pages,
                                                            // new views are appended under the old ones.
                                                            if(nextId==0) {
                                                                postResultContainer.removeAllViews();
                                                                resultScroll.fullScroll(ScrollView.FOCUS_UP);
                                                            }
                                                            // Mixed mode draws at most three posts, while post
                                                            // and multimedia searches draw all of them. For
                                                            // example, type 0 with eight posts draws indexes 0
                                                            // to 2 and shows the "more" text.
                                                            for (int i = 0; (i < 3 || searchType == typePost || searchType == typeMultimedia) && i < postResults.length(); i++) {
                                                                new StringBuilder("=> searchPostItemViews ").append(i);
                                                                AppUtils.noopAlt();
                                                                searchPostItemViews[i] = new SearchPostView(NestedSearchActivity.this);
                                                                searchPostItemViews[i].setPost(postResults.optJSONObject(i));

                                                                // Type, id and JSON are copied into finals for each
                                                                // post, so each listener opens the post it was
                                                                // created for.
                                                                final int postType = postResults.optJSONObject(i).optInt("post_type");
                                                                final int postId = postResults.optJSONObject(i).optInt("id");
                                                                final String postResultsJson = postResults.optJSONObject(i).toString();
                                                                // Routes by post_type. Type 13 opens the private
                                                                // conversation detail with DETAIL_JAPRI; type 14
                                                                // opens PostDetailActivityLite with the raw JSON, a
                                                                // mode value and fade/slide animation ids; type 15
                                                                // opens the conversation detail with DETAIL_PANIK
                                                                // and isPesanPanik true. Any other type is run
                                                                // through PostParser before the detail opens.
                                                                searchPostItemViews[i].setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (postType == 13) {
                                                                            Intent x = new Intent(getApplicationContext(), DetailPrivateConversationActivity.class);
                                                                            x.putExtra("statusId", postId);
                                                                            x.putExtra("isPesanPanik", false);
                                                                            x.putExtra("detail_type", com.fenvifen.fenvifen.conversation.ConversationDetailType.DETAIL_JAPRI);
                                                                            startActivity(x);
                                                                        } else if (postType == 14) {
                                                                            Intent x = new Intent(NestedSearchActivity.this, PostDetailActivityLite.class);
                                                                            x.putExtra("JSON", postResultsJson);
                                                                            x.putExtra("FENVIFEN_MODE", 9110);
                                                                            x.putExtra("anim id in", R.anim.fade_in);
                                                                            x.putExtra("anim id out", R.anim.left_out);
                                                                            startActivity(x);
                                                                        } else if (postType == 15) {
                                                                            Intent i = new Intent(NestedSearchActivity.this, DetailPrivateConversationActivity.class);
                                                                            i.putExtra("detail_type", com.fenvifen.fenvifen.conversation.ConversationDetailType.DETAIL_PANIK);
                                                                            i.putExtra("isPesanPanik", true);
                                                                            i.putExtra("statusId", postId);
                                                                            startActivity(i);
                                                                        } else {
                                                                            // The default branch reads the post back from the
                                                                            // clicked SearchPostView and parses that.
                                                                            SearchPostView post = (SearchPostView) v;
                                                                            PostParser ps = new PostParser();
                                                                            JSONObject jtimeline = ps.parsePost(post.getPost().toString(), false);
                                                                            Intent x = new Intent();
                                                                            x.setClass(NestedSearchActivity.this, PostDetailActivityLite.class);
                                                                            x.putExtra("JSON", jtimeline.toString());
                                                                            startActivity(x);
                                                                        }
                                                                    }
                                                                });

                                                                // Same routing as the row click, but the default
                                                                // branch parses the JSON string captured when the
                                                                // row was built.
                                                                searchPostItemViews[i].setStatusOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (postType == 13) {
                                                                            Intent x = new Intent(getApplicationContext(), DetailPrivateConversationActivity.class);
                                                                            x.putExtra("statusId", postId);
                                                                            x.putExtra("isPesanPanik", false);
                                                                            x.putExtra("detail_type", com.fenvifen.fenvifen.conversation.ConversationDetailType.DETAIL_JAPRI);
                                                                            startActivity(x);
                                                                        } else if (postType == 14) {
                                                                            Intent x = new Intent(NestedSearchActivity.this, PostDetailActivityLite.class);
                                                                            x.putExtra("JSON", postResultsJson);
                                                                            x.putExtra("FENVIFEN_MODE", 9110);
                                                                            x.putExtra("anim id in", R.anim.fade_in);
                                                                            x.putExtra("anim id out", R.anim.left_out);
                                                                            startActivity(x);
                                                                        } else if (postType == 15) {
                                                                            Intent i = new Intent(NestedSearchActivity.this, DetailPrivateConversationActivity.class);
                                                                            i.putExtra("detail_type", com.fenvifen.fenvifen.conversation.ConversationDetailType.DETAIL_PANIK);
                                                                            i.putExtra("isPesanPanik", true);
                                                                            i.putExtra("statusId", postId);
                                                                            startActivity(i);
                                                                        } else {
                                                                            PostParser ps = new PostParser();
                                                                            JSONObject jtimeline = ps.parsePost(postResultsJson, false);
                                                                            Intent x = new Intent();
                                                                            x.setClass(NestedSearchActivity.this, PostDetailActivityLite.class);
                                                                            x.putExtra("JSON", jtimeline.toString());
                                                                            startActivity(x);
                                                                        }
                                                                    }
                                                                });

                                                                searchPostItemViews[i].setLayoutParams(params);
                                                                postResultContainer.addView(searchPostItemViews[i]);
                                                            }
                                                            // Only the mixed search offers "more" for posts, and
                                                            // only when more than three were returned.
                                                            if (searchType == 0 && postResults.length() > 3) {
                                                                morePostText.setVisibility(View.VISIBLE);
                                                                morePostText.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Sends NestedSearchMoreActivity the section type,
                                                                        // the trimmed query and the post array as a JSON
                                                                        // string.
                                                                        Intent x = new Intent(NestedSearchActivity.this, NestedSearchMoreActivity.class);
                                                                        x.putExtra("type", typePost);
                                                                        x.putExtra("query", finalQuery);
                                                                        x.putExtra("result", postResults.toString());
                                                                        startActivity(x);
                                                                    }
                                                                });
                                                            } else {
                                                                morePostText.setVisibility(View.GONE);
                                                            }
                                                            postResultLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            postResultLayout.setVisibility(View.GONE);
                                                        }

                                                        // Users follow the same pattern as posts: up to
                                                        // three rows in mixed mode, all rows in a user
                                                        // search, and the same clear-or-append rule.
                                                        userResults = result.optJSONArray("user");
                                                        if (userResults != null && userResults.length() != 0) {
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                            params.setMargins(0, 0, 0, AppUtils.dpToPixels(1.0F));
                                                            ItemUser[] searchUserItemViews = new ItemUser[userResults.length()];
                                                            if(nextId==0) {
                                                                userResultContainer.removeAllViews();
                                                                resultScroll.fullScroll(ScrollView.FOCUS_UP);
                                                            }
                                                            for (int i = 0; (i < 3 || searchType == typeUser) && i < userResults.length(); i++) {
                                                                searchUserItemViews[i] = new ItemUser(NestedSearchActivity.this);
                                                                searchUserItemViews[i].setJSON(NestedSearchActivity.this, userResults.optJSONObject(i));
                                                                searchUserItemViews[i].setLayoutParams(params);
                                                                userResultContainer.addView(searchUserItemViews[i]);
                                                            }
                                                            if (searchType == 0 && userResults.length() > 3) {
                                                                moreUserText.setVisibility(View.VISIBLE);
                                                                // The user array is turned into a string now, so the
                                                                // "more" screen gets these results even after
                                                                // suggestions have replaced userResults.
                                                                final String userResultsJson = userResults.toString();
                                                                moreUserText.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Intent x = new Intent(NestedSearchActivity.this, NestedSearchMoreActivity.class);
                                                                        x.putExtra("type", typeUser);
                                                                        x.putExtra("query", finalQuery);
                                                                        x.putExtra("result", userResultsJson);
                                                                        startActivity(x);
                                                                    }
                                                                });
                                                            } else {
                                                                moreUserText.setVisibility(View.GONE);
                                                            }
                                                            userResultLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            userResultLayout.setVisibility(View.GONE);
                                                        }

                                                        // Senggolan results are laid out differently. Some
                                                        // items go into the weighted row container, where
                                                        // each has weight 1 and they share its width, and
                                                        // others go one per row into the optional container,
                                                        // depending on the count and the page.
                                                        senggolanResults = result.optJSONArray("senggolan");
                                                        if (senggolanResults != null && senggolanResults.length() != 0) {
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                            params.setMargins(0, 0, 0, AppUtils.dpToPixels(1.0F));
                                                            ContentSenggolan[] contentSenggolanItemViews = new ContentSenggolan[senggolanResults.length()];
                                                            // Both senggolan containers are emptied on a first
                                                            // page, because items may go into either one.
                                                            if(nextId==0) {
                                                                senggolanResultContainer.removeAllViews();
                                                                senggolanOptionalContainer.removeAllViews();
                                                                resultScroll.fullScroll(ScrollView.FOCUS_UP);
                                                            }

                                                            if (searchType == typeSenggolan || senggolanResults.length() > 0) {
                                                                // Three or more results on a first page give items 0
                                                                // and 1 side by side in the weighted row and item 2
                                                                // alone in the optional container. Items after index
                                                                // 2 are not drawn here and are reached through
                                                                // "more". For example, five results draw three items
                                                                // and show the "more" text.
                                                                if(senggolanResults.length()>=3){
                                                                    if(nextId == 0) {
                                                                        for (int i = 0; i < 2; i++) {
                                                                            contentSenggolanItemViews[i] = new ContentSenggolan(NestedSearchActivity.this);
                                                                            contentSenggolanItemViews[i].setOptionsVisible(false, 0);
                                                                            contentSenggolanItemViews[i].bind(new Gson().fromJson(senggolanResults.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                                                                            LinearLayout.LayoutParams paramsContentSenggolan = new LinearLayout.LayoutParams(
                                                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                                                            contentSenggolanItemViews[i].setLayoutParams(paramsContentSenggolan);
                                                                            senggolanResultContainer.addView(contentSenggolanItemViews[i]);
                                                                        }

                                                                        int i=2;
                                                                        contentSenggolanItemViews[2] = new ContentSenggolan(NestedSearchActivity.this);
                                                                        contentSenggolanItemViews[2].setOptionsVisible(false, 0);
                                                                        contentSenggolanItemViews[2].bind(new Gson().fromJson(senggolanResults.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                                                                        contentSenggolanItemViews[2].setLayoutParams(params);
                                                                        senggolanOptionalContainer.addView(contentSenggolanItemViews[2]);
                                                                    }else{
                                                                        // On later pages every item is drawn.
                                                                        // AppUtils.isMilestoneReached(length, index) decides
                                                                        // for each item whether it goes into the optional
                                                                        // container or into the weighted row.
                                                                        int lengthSenggolan = senggolanResults.length();
                                                                        for (int i = 0; i < lengthSenggolan; i++) {
                                                                            if (AppUtils.isMilestoneReached(lengthSenggolan, i)) {
                                                                                contentSenggolanItemViews[i] = new ContentSenggolan(NestedSearchActivity.this);
                                                                                contentSenggolanItemViews[i].setOptionsVisible(false, 0);
                                                                                contentSenggolanItemViews[i].bind(new Gson().fromJson(senggolanResults.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                                                                                contentSenggolanItemViews[i].setLayoutParams(params);
                                                                                senggolanOptionalContainer.addView(contentSenggolanItemViews[i]);
                                                                            } else {
                                                                                contentSenggolanItemViews[i] = new ContentSenggolan(NestedSearchActivity.this);
                                                                                contentSenggolanItemViews[i].setOptionsVisible(false, 0);
                                                                                contentSenggolanItemViews[i].bind(new Gson().fromJson(senggolanResults.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                                                                                LinearLayout.LayoutParams paramsContentSenggolan = new LinearLayout.LayoutParams(
                                                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                                                                contentSenggolanItemViews[i].setLayoutParams(paramsContentSenggolan);
                                                                                senggolanResultContainer.addView(contentSenggolanItemViews[i]);
                                                                            }
                                                                        }
                                                                    }
                                                                }else if(senggolanResults.length()==2){
                                                                    // Exactly two results are placed one per row in the
                                                                    // optional container, not side by side.
                                                                    for (int i = 0; i < 2; i++) {
                                                                        contentSenggolanItemViews[i] = new ContentSenggolan(NestedSearchActivity.this);
                                                                        contentSenggolanItemViews[i].setOptionsVisible(false, 0);
                                                                        contentSenggolanItemViews[i].bind(new Gson().fromJson(senggolanResults.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                                                                        contentSenggolanItemViews[i].setLayoutParams(params);
                                                                        senggolanOptionalContainer.addView(contentSenggolanItemViews[i]);
                                                                    }
                                                                }else if(senggolanResults.length()==1){
                                                                    // A single result also goes into the optional
                                                                    // container.
                                                                    contentSenggolanItemViews[0] = new ContentSenggolan(NestedSearchActivity.this);
                                                                    contentSenggolanItemViews[0].setOptionsVisible(false, 0);
                                                                    contentSenggolanItemViews[0].bind(new Gson().fromJson(senggolanResults.optJSONObject(0).toString(), PojoSenggolanDetail.class), 0);
                                                                    contentSenggolanItemViews[0].setLayoutParams(params);
                                                                    senggolanOptionalContainer.addView(contentSenggolanItemViews[0]);
                                                                }
                                                                // Reached for every non-empty senggolan array, so
                                                                // the primary empty text is hidden as soon as any
                                                                // senggolan item is drawn.
                                                                emptyTextPrimary.setVisibility(View.GONE);
                                                            }
                                                            // Unlike the other sections, senggolan shows "more"
                                                            // whenever there are more than three results,
                                                            // whatever the search type.
                                                            if (senggolanResults.length() > 3) {
                                                                moreSenggolanText.setVisibility(View.VISIBLE);
                                                                final String senggolanResultsJson = senggolanResults.toString();
                                                                moreSenggolanText.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Intent x = new Intent(NestedSearchActivity.this, NestedSearchMoreActivity.class);
                                                                        x.putExtra("type", typeSenggolan);
                                                                        x.putExtra("query", finalQuery);
                                                                        x.putExtra("result", senggolanResultsJson);
                                                                        startActivity(x);
                                                                    }
                                                                });
                                                            } else {
                                                                moreSenggolanText.setVisibility(View.GONE);
                                                            }
                                                            senggolanResultLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            senggolanResultLayout.setVisibility(View.GONE);
                                                        }

                                                        // Groups follow the post and user pattern: each JSON
                                                        // item is loaded into a Group with setJsonV3 and
                                                        // drawn as an ItemGroup on a white background.
                                                        groupResults = result.optJSONArray("group");
                                                        if (groupResults != null && groupResults.length() != 0) {
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                            params.setMargins(0, 0, 0, AppUtils.dpToPixels(1.0F));
                                                            if(nextId==0) {
                                                                groupResultContainer.removeAllViews();
                                                                resultScroll.fullScroll(ScrollView.FOCUS_UP);
                                                            }
                                                            ItemGroup[] searchGroupItemViews = new ItemGroup[groupResults.length()];
                                                            // Mixed mode draws three groups at most, while a
                                                            // group search draws all of them.
                                                            for (int i = 0; (i < 3 || searchType == typeGroup) && i < groupResults.length(); i++) {
                                                                searchGroupItemViews[i] = new ItemGroup(NestedSearchActivity.this, true);
                                                                Group g = new Group();
                                                                g.setJsonV3(groupResults.optJSONObject(i));
                                                                searchGroupItemViews[i].setGroup(NestedSearchActivity.this, g, false);
                                                                searchGroupItemViews[i].setLayoutParams(params);
                                                                searchGroupItemViews[i].setBackgroundColor(Color.WHITE);
                                                                groupResultContainer.addView(searchGroupItemViews[i]);
                                                            }
                                                            if (searchType == 0 && groupResults.length() > 3) {
                                                                moreGroupText.setVisibility(View.VISIBLE);
                                                                final String groupResultsJson = groupResults.toString();
                                                                moreGroupText.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Intent x = new Intent(NestedSearchActivity.this, NestedSearchMoreActivity.class);
                                                                        x.putExtra("type", typeGroup);
                                                                        x.putExtra("query", finalQuery);
                                                                        x.putExtra("result", groupResultsJson);
                                                                        startActivity(x);
                                                                    }
                                                                });
                                                            } else {
                                                                moreGroupText.setVisibility(View.GONE);
                                                            }
                                                            groupResultLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            groupResultLayout.setVisibility(View.GONE);
                                                        }

                                                        // Streams follow the same pattern, but each row also
                                                        // gets a FavoriteStream built from the item's JSON.
                                                        streamResults = result.optJSONArray("stream");
                                                        if (streamResults != null && streamResults.length() != 0) {
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                            params.setMargins(0, 0, 0, AppUtils.dpToPixels(1.0F));
                                                            if(nextId==0) {
                                                                streamResultContainer.removeAllViews();
                                                                resultScroll.fullScroll(ScrollView.FOCUS_UP);
                                                            }
                                                            ItemStream[] searchGroupItemViews = new ItemStream[streamResults.length()];
                                                            // An ItemStream is constructed for every index the
                                                            // loop visits, but only items with a JSON object get
                                                            // their stream set and are added to the container.
                                                            for (int i = 0; (i < 3 || searchType == typeStream) && i < streamResults.length(); i++) {
                                                                JSONObject jsonObject = streamResults.optJSONObject(i);
                                                                searchGroupItemViews[i] = new ItemStream(NestedSearchActivity.this, jsonObject);
                                                                if (jsonObject != null) {
                                                                    FavoriteStream stream = new FavoriteStream();
                                                                    // The name is shown with a "#" prefix; the id
                                                                    // defaults to 0, and the favourite flag is read from
                                                                    // "action.is_favorite" only when "action" is
                                                                    // present.
                                                                    stream.setNameStream("#"+jsonObject.optString("name"));
                                                                    stream.setImageStream(jsonObject.optString("avatar"));
                                                                    stream.setIdStream(jsonObject.optInt("id", 0));
                                                                    if(jsonObject.optJSONObject("action")!= null) {
                                                                        stream.setIsFavorite(jsonObject.optJSONObject("action").optBoolean("is_favorite", false));
                                                                    }
                                                                    searchGroupItemViews[i].setStream(stream);
                                                                    searchGroupItemViews[i].setLayoutParams(params);
                                                                    searchGroupItemViews[i].setBackgroundColor(Color.WHITE);
                                                                    streamResultContainer.addView(searchGroupItemViews[i]);
                                                                }
                                                            }
                                                            // Streams, like posts, users and groups, offer
                                                            // "more" only in mixed mode and only for more than
                                                            // three results.
                                                            if (searchType == 0 && streamResults.length() > 3) {
                                                                moreStreamText.setVisibility(View.VISIBLE);
                                                                final String streamResultsJson = streamResults.toString();
                                                                moreStreamText.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Intent x = new Intent(NestedSearchActivity.this, NestedSearchMoreActivity.class);
                                                                        x.putExtra("type", typeStream);
                                                                        x.putExtra("query", finalQuery);
                                                                        x.putExtra("result", streamResultsJson);
                                                                        startActivity(x);
                                                                    }
                                                                });
                                                            } else {
                                                                moreStreamText.setVisibility(View.GONE);
                                                            }
                                                            streamResultLayout.setVisibility(View.VISIBLE);
                                                        } else {
                                                            streamResultLayout.setVisibility(View.GONE);
                                                        }

                                                        // The shared empty layout is shown only when none of
                                                        // the post, user, stream and group sections is
                                                        // visible; the senggolan section is not part of this
                                                        // check.
                                                        emptyResultLayout.setVisibility(
                                                                postResultLayout.getVisibility() != View.VISIBLE &&
                                                                        userResultLayout.getVisibility() != View.VISIBLE &&
                                                                        streamResultLayout.getVisibility() != View.VISIBLE &&
                                                                        groupResultLayout.getVisibility() != View.VISIBLE
                                                                        ? View.VISIBLE : View.GONE
                                                        );
                                                        // Stored last, so the sections above used the
                                                        // request's cursor. A response with "next_id" 40
                                                        // makes the next scroll request send "40"; that
                                                        // response is appended because nextId is non-zero,
                                                        // and a missing or 0 "next_id" ends paging.
                                                        nextId = result.optInt("next_id", 0);
                                                    }
                                                } catch (JSONException e) {
                                                    // A parse failure or null access ends the handling
                                                    // of this response: views already added stay, and
                                                    // nextId keeps its earlier value.
                                                    new StringBuilder("=> ").append(e.getMessage());
                                                    AppUtils.noopAlt();
                                                } catch (NullPointerException e) {
                                                    new StringBuilder("=> ").append(e.getMessage());
                                                    AppUtils.noopAlt();
                                                }
                                                // Shown after every handled success response,
                                                // whatever its status.
                                                settingsMenuItem.setVisible(true);
                                                // Passes control on to ApiCallback's own success
                                                // handling after this screen's processing.
                                                super.success(s, response);
                                            }

                                            // Clears the loading state and both bars, so the next
                                            // submit is accepted, scroll-triggered pages included;
                                            // the history list is refreshed because the submit
                                            // replaced searchHistory.
                                            @Override
                                            public void onFinish() {
                                                isLoading = false;
                                                progressBar.setVisibility(View.GONE);
                                                progressBarBottom.setVisibility(View.GONE);
                                                historyAdapter.notifyDataSetChanged();
                                            }
                                        });
                            }

                            // Signing failed, so no request was sent. The loading state is cleared
                            // and the post, user and group "more" texts hidden for a page request
                            // are shown again.
                            @Override
                            public void onRequestFailed(Throwable e, String errorMessage) {
                                isLoading = false;
                                progressBar.setVisibility(View.GONE);
                                progressBarBottom.setVisibility(View.GONE);
                                morePostText.setVisibility(View.VISIBLE);
                                moreUserText.setVisibility(View.VISIBLE);
                                moreGroupText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // Reports the submit as handled only for a non-blank query.
                    return !query.trim().isEmpty();
                }
            });
            // Opens the search field right after the menu is built, so the user can type at once.
            MenuItemCompat.expandActionView(searchMenuItem);
        }
        return true;
    }

    /**
     * The settings item opens NestedSearchSettingsActivity with the current type, filter and
     * group. The result is handled in onActivityResult, which checks only the result code, not
     * request code 99.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_settings:
                Intent x = new Intent(getApplicationContext(), NestedSearchSettingsActivity.class);
                x.putExtra("type_selected", searchType);
                x.putExtra("filter_selected", filterValue);
                x.putExtra("group_id", groupId);
                x.putExtra("group_name", groupName);
                startActivityForResult(x, 99);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * With RESULT_OK, the returned settings replace the current ones, the toolbar subtitle names
     * the chosen type, and the current text is resubmitted as a first-page search. For a blank
     * field the resubmit does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Missing extras fall back to type 0 and group 0.
            searchType = data.getIntExtra("type_selected", 0);
            filterValue = data.getStringExtra("filter_selected");
            groupId = data.getIntExtra("group_id", 0);
            groupName = data.getStringExtra("group_name");
            if (searchType == 0) {
                toolbar.setSubtitle(null);
            } else if (searchType == typeUser) {
                toolbar.setSubtitle(getString(R.string.pencarian_user));
            } else if (searchType == typePost) {
                toolbar.setSubtitle(getString(R.string.pencarian_post));
            } else if (searchType == typeMultimedia) {
                toolbar.setSubtitle(getString(R.string.pencarian_multimedia));
            } else if (searchType == typeGroup) {
                toolbar.setSubtitle(getString(R.string.pencarian_group));
            } else if (searchType == typeStream) {
                toolbar.setSubtitle(getString(R.string.pencarian_stream));
            } else if (searchType == typeSenggolan) {
                toolbar.setSubtitle(getString(R.string.pencarian_senggolan));
            }
            // Resetting the cursor makes the resubmit clear the containers instead of appending to
            // results of the old settings.
            nextId=0;
            searchView.setQuery(searchView.getQuery(), true);
        }
    }

    /**
     * Static, taking the activity, so that the recursive call in onFinish can pass the same
     * activity again. A leading prefix picks the suggestion type and is stripped before sending. A
     * query that is empty after stripping, such as "@" alone, clears the suggestions and sends
     * nothing.
     */
    private static void searchSuggestions(final NestedSearchActivity activity, String query) {
        // Stores the raw text, prefix included, because onFinish compares it with pendingQuery,
        // which also holds the raw field text.
        activity.lastQuery = query;
        int type = 0;
        if (query.length() > 0) {
            // A leading "@" selects users, "+" selects groups and "#" selects streams. The prefix
            // is removed before sending, so "@abc" searches users for "abc". In senggolan mode an
            // unprefixed query asks for senggolan.
            String ch = query.substring(0, 1);
            if (ch.equals("@")) {
                query = query.substring(1);
                type = typeUser;
            } else if (ch.equals("+")) {
                query = query.substring(1);
                type = typeGroup;
            } else if (ch.equals("#")) {
                query = query.substring(1);
                type = typeStream;
            } else if (activity.searchType == typeSenggolan) {
                type = typeSenggolan;
            }
            activity.historyList.setVisibility(View.GONE);
        }
        // With nothing left to search, an empty adapter is shown and the loading flag is released
        // right away.
        if (query.length() == 0) {
            activity.suggestionItems = null;
            SearchResultAdapter adapter = activity.new SearchResultAdapter();
            activity.suggestionList.setAdapter(adapter);
            activity.suggestionList.setVisibility(View.VISIBLE);

            activity.isSuggestionLoading = false;
            return;
        }
        // Set here as well because the call from onFinish comes after that onFinish has cleared
        // the flag.
        activity.isSuggestionLoading = true;
        final String searchTerm = query;
        final int suggestionType = type;
        // Captured now and compared when the response arrives; any submit in between advances the
        // counter, so the response stays hidden.
        final int generation = activity.suggestionGeneration;
        new RequestSigner("esearch").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient client = new ApiClient();
                // Suggestions send no filter, group "0" and cursor "0", so they always ask for the
                // first page without the screen's filter or group settings.
                client.restAdapter.create(ESearchAPI.class).search(timestamp, signature, UserProfile.user_key, searchTerm,
                        suggestionType == 0 ? null : activity.typeNames[suggestionType],
                        null, "0", "0", null,
                        new ApiCallback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                try {
                                    JSONObject res = new JSONObject(s);
                                    JSONObject result;
                                    // Each category is capped at three rows for untyped
                                    // suggestions and ten for typed ones. For example, an untyped
                                    // query with 5 users, 2 groups and 4 streams gives 3 + 2 + 3 =
                                    // 8 rows; "@ann" with 14 users gives 10.
                                    int limit = 10;
                                    if (suggestionType == 0) {
                                        limit = 3;
                                        result = res.optJSONObject("everything");
                                        result = result == null ? new JSONObject() : result;
                                    } else {
                                        result = res;
                                    }
                                    // Missing arrays become empty arrays, so the length arithmetic
                                    // below never meets null.
                                    activity.userResults = result.optJSONArray("user");
                                    activity.groupResults = result.optJSONArray("group");
                                    activity.streamResults = result.optJSONArray("stream");
                                    activity.senggolanResults = result.optJSONArray("senggolan");
                                    activity.userResults = activity.userResults == null ? new JSONArray() : activity.userResults;
                                    activity.groupResults = activity.groupResults == null ? new JSONArray() : activity.groupResults;
                                    activity.streamResults = activity.streamResults == null ? new JSONArray() : activity.streamResults;
                                    activity.senggolanResults = activity.senggolanResults == null ? new JSONArray() : activity.senggolanResults;
                                    // The sum uses the same caps as the fill loops below, so idx
                                    // ends exactly at size and every slot is filled.
                                    int size = (activity.userResults.length() > limit ? limit : activity.userResults.length())
                                            + (activity.groupResults.length() > limit ? limit : activity.groupResults.length())
                                            + (activity.streamResults.length() > limit ? limit : activity.streamResults.length());
                                    activity.suggestionItems = new SearchResultItem[size];
                                    int idx = 0;
                                    for (int i = 0; i < activity.userResults.length() && i < limit; i++) {
                                        activity.suggestionItems[idx] = activity.new SearchResultItem();
                                        activity.suggestionItems[idx].id = activity.userResults.optJSONObject(i).optLong("id");
                                        // Type codes: 1 is a user, 3 is a group, 2 is a stream.
                                        // The adapter uses them to choose the "@", "+" or "#"
                                        // prefix, and the click handler uses 1 and 2 to choose a
                                        // screen.
                                        activity.suggestionItems[idx].type = 1;
                                        activity.suggestionItems[idx].json = activity.userResults.optJSONObject(i).toString();
                                        activity.suggestionItems[idx].text = activity.userResults.optJSONObject(i).optString("username");
                                        idx++;
                                    }
                                    for (int i = 0; i < activity.groupResults.length() && i < limit; i++) {
                                        activity.suggestionItems[idx] = activity.new SearchResultItem();
                                        activity.suggestionItems[idx].id = activity.groupResults.optJSONObject(i).optLong("id");
                                        activity.suggestionItems[idx].type = 3;
                                        activity.suggestionItems[idx].json = activity.groupResults.optJSONObject(i).toString();
                                        activity.suggestionItems[idx].text = activity.groupResults.optJSONObject(i).optString("name");

                                        idx++;
                                    }
                                    for (int i = 0; i < activity.streamResults.length() && i < limit; i++) {
                                        activity.suggestionItems[idx] = activity.new SearchResultItem();
                                        activity.suggestionItems[idx].id = activity.streamResults.optJSONObject(i).optLong("id");
                                        activity.suggestionItems[idx].type = 2;
                                        activity.suggestionItems[idx].json = activity.streamResults.optJSONObject(i).toString();
                                        activity.suggestionItems[idx].text = activity.streamResults.optJSONObject(i).optString("name");
                                        idx++;
                                    }
                                    AppUtils.noopAlt();
                                    // The adapter is replaced even for a response that is out of
                                    // date, but the list is made visible only if no submit
                                    // happened after the request started.
                                    SearchResultAdapter adapter = activity.new SearchResultAdapter();
                                    activity.suggestionList.setAdapter(adapter);
                                    if (generation == activity.suggestionGeneration) {
                                        activity.suggestionList.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException | NullPointerException e) {
                                }
                                // Runs after the try block whether or not parsing succeeded; parse
                                // errors and null accesses leave the suggestion list as it was.
                                super.success(s, response);
                            }

                            // For example, typing "ca" while a request for "c" is in flight leaves
                            // lastQuery "c" and pendingQuery "ca", so "ca" is requested next. An
                            // empty pendingQuery ends up in the empty-query branch, which clears
                            // the suggestions.
                            @Override
                            public void onFinish() {
                                activity.isSuggestionLoading = false;
                                // When the text changed while the request was in flight, the
                                // latest pending text is requested next.
                                if (!activity.lastQuery.equals(activity.pendingQuery)) {
                                    searchSuggestions(activity, activity.pendingQuery);
                                    AppUtils.noopAlt();
                                    activity.historyAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }

            // Signing failed: only the flag is released, and no chained request follows, so text
            // typed meanwhile waits for the next text change.
            @Override
            public void onRequestFailed(Throwable e, String errorMessage) {
                activity.isSuggestionLoading = false;
            }
        });
    }

    /**
     * Lists searchHistory entries, each with a remove button. Item and id values are the position
     * and 0, because clicks are handled by position in onCreate.
     */
    private class HistorySearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchHistory.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, without reusing convertView, so each remove
            // listener is bound to the position of the row it was built for.
            convertView = getLayoutInflater().inflate(R.layout.listitem_search_history, parent, false);
            TextView message = convertView.findViewById(R.id.text_search_message);
            message.setText(searchHistory.optString(position));
            convertView.findViewById(R.id.btn_history_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies every entry except the removed position into a new array, capped at
                    // ten. For example, ["a","b","c"] with position 1 removed becomes ["a","c"].
                    // The new array is saved before the field is replaced and the list notified.
                    JSONArray history = new JSONArray();
                    for (int i = 0; i < searchHistory.length() && history.length() < 10; i++) {
                        if (i != position) {
                            history.put(searchHistory.optString(i));
                        }
                    }
                    AppUtils.setPrefString(getApplicationContext(), "search_history", history.toString());
                    searchHistory = history;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * One suggestion row: the server id, the display text without prefix, the full JSON for
     * opening a profile, and the type code 1, 2 or 3 set in searchSuggestions.
     */
    private class SearchResultItem {
        public long id;
        public String text;
        public String json;
        public int type;
    }

    /**
     * Reads suggestionItems live, so it must be replaced or notified whenever that field changes;
     * searchSuggestions replaces it after every response.
     */
    private class SearchResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null array, set for an empty stripped query, gives zero rows.
            return suggestionItems == null ? 0 : suggestionItems.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.buddy_list, parent, false);
            TextView textview = (TextView) convertView.findViewById(R.id.item);
            // Puts the typing prefix back in front of the stored text: "@" for users, "#" for
            // streams, "+" for groups; any other type is shown as it is.
            if (suggestionItems[position].type == 1) {
                textview.setText("@" + suggestionItems[position].text);
            } else if (suggestionItems[position].type == 2) {
                textview.setText("#" + suggestionItems[position].text);
            } else if (suggestionItems[position].type == 3) {
                textview.setText("+" + suggestionItems[position].text);
            } else {
                textview.setText(suggestionItems[position].text);
            }
            // Padding values are raw pixels, not dp.
            textview.setPadding(5, 0, 16, 0);
            return convertView;
        }
    }
}

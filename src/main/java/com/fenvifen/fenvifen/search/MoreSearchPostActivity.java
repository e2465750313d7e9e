/*
 * Shows a scrolling list of post search results for a query passed in the launching intent,
 * requesting further pages as the user reaches the bottom and starting again from page one when a
 * new query is submitted from the toolbar search view. loadPage obtains a signature from
 * RequestSigner, calls the search API, and its success handler replaces or extends posts2,
 * advances page and toggles the footer preloader and empty message. The page, loading, hasMore and
 * searchId fields are shared between the scroll listener, the submit handler and the response
 * callbacks, which use them to decide whether to fetch and whether a reply still applies.
 */
package com.fenvifen.fenvifen.search;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.content.Intent;
import android.view.MenuItem;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.helpers.SearchSuggestionPopup;
import com.fenvifen.fenvifen.objects.PreloaderView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreSearchPostActivity extends SearchGlobalActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    JSONArray posts2;
    PostSearchAdapter adapter;
    PostParser postParser2;
    String query3;
    SearchView searchView3;
    PreloaderView preloader;
    ListView resultsList;
    ConnectionStateView loadingIndicator;
    /**
     * Together with loading, gates the scroll listener: a further page is requested only while
     * hasMore is true and no request is in flight.
     */
    boolean hasMore = true;
    boolean loading = false;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on submit, and is advanced only
     * by a response whose status is 200.
     */
    int page = 1;
    /**
     * Grows with each submit, so a page requested for an earlier query is ignored.
     */
    int searchId = 0;
    String userKey = "0";
    private MenuItem menuSearch;
    private Toolbar toolbar3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get session
        userKey = UserProfile.user_key;
        // An empty profile key is replaced by "0", which is the value sent as the user key in
        // every search call.
        if(UserProfile.user_key.length() == 0){
            userKey = "0";
        }

        // set layout
        setContentView(R.layout.activity_more_search);

        // search query
        Intent queryIntent = getIntent();
        // The query from the "query" extra is both the search term and the toolbar subtitle until
        // a new query is submitted.
        query3 = queryIntent.getStringExtra("query");

        // set toolbar
        toolbar3 = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar3.setTitle(getString(R.string.search_posts));
        toolbar3.setSubtitle(query3);
        toolbar3.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar3);

        // show back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loading indicator
        loadingIndicator = new ConnectionStateView(this, 100);

        // list view
        resultsList = (ListView) findViewById(R.id.lv_SearchResults);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The footer preloader also occupies a list position, so positions at or past
                // posts2.length() are ignored; a tapped post is run through PostParser and handed
                // to PostDetailActivityLite as a JSON string extra.
                if (position < posts2.length()) {
                    postParser2 = new PostParser();
                    JSONObject jPost = postParser2.parsePost(posts2.optJSONObject(position).toString(), false);

                    Intent intent = new Intent();
                    intent.setClass(MoreSearchPostActivity.this, PostDetailActivityLite.class);
                    intent.putExtra("JSON", jPost.toString());
                    MoreSearchPostActivity.this.startActivity(intent);
                }
            }
        });

        // preloader
        preloader = new PreloaderView(getApplicationContext());
        preloader.setVisibility(View.GONE);
        // The footer is added before setAdapter further down, which older ListView versions
        // require for footer views.
        resultsList.addFooterView(preloader);

        // scroll listener
        resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last row overall: with 10 posts plus the
                // footer, totalItemCount is 11, and first 5 plus 6 visible gives 11, so the next
                // page loads; the loading flag stops repeat requests while scroll events keep
                // arriving.
                if (firstVisibleItem + visibleItemCount != 0 &&
                        totalItemCount != 0 &&
                        firstVisibleItem + visibleItemCount == totalItemCount &&
                        hasMore && loading == false) {
                    // Passes the field page, which the success handler has already advanced past
                    // the last loaded page.
                    loadPage(page);
                }
            }
        });

        // load page
        loadPage(page);

        // adapter
        adapter = new PostSearchAdapter(this);
        resultsList.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menuSearch = menu.findItem(R.id.menu_search);
        // The menu item's action view is cast to the support SearchView, whose query and
        // suggestion events are routed to this activity.
        searchView3 = (SearchView) menuSearch.getActionView();
        searchView3.setQueryHint(getString(R.string.search_posts));
        searchView3.setOnQueryTextListener(this);
        searchView3.setOnSuggestionListener(this);

        // suggestionHelper is inherited from SearchGlobalActivity and is used by the collapse
        // handler and by onQueryTextChange.
        suggestionHelper = new SearchSuggestionPopup(this, searchView3);

        MenuItemCompat.setOnActionExpandListener(menuSearch,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        if (suggestionHelper != null) {
                            suggestionHelper.dismissPopups();
                        }
                        return true; // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);

                        suggestionHelper.rightAligned = true;
                        // Each expand builds a fresh popup helper bound to the search view and
                        // shows the saved searches right away.
                        suggestionHelper = new SearchSuggestionPopup(MoreSearchPostActivity.this, searchView3);
                        suggestionHelper.loadSavedSearches();
                        suggestionHelper.setupSearchPopup();
                        suggestionHelper.showSearchPopup();
                        return true; // Return true to expand action view
                    }
                });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the activity, matching the toolbar navigation click set in
                // onCreate.
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        query3 = query;
        page = 1;
        // Incrementing searchId makes any reply still in flight for the previous query fail its
        // requestId check, so it cannot mix old posts into the new list.
        searchId++;
        // The list is cleared and refreshed before page 1 is requested, so old results disappear
        // while the new search runs.
        posts2 = new JSONArray();
        adapter.notifyDataSetChanged();
        hideKeyboard();
        loadPage(1);
        saveSearch(query3);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(suggestionHelper != null){
            suggestionHelper.dismissPopups();
        }

        // Non-empty text shows prefix suggestions for what was typed; empty text falls back to the
        // saved searches popup.
        if(newText.length() > 0){
            suggestionHelper.queryText = newText;
            suggestionHelper.updateSuggestions();
            suggestionHelper.setupPrefixPopup();
            suggestionHelper.showPrefixPopup();
        }else{
            suggestionHelper.loadSavedSearches();
            suggestionHelper.setupSearchPopup();
            suggestionHelper.showSearchPopup();
        }

        return true;
    }

    private void loadPage(final int page) {

        // Only the first page shows the full loading indicator; later pages rely on the footer
        // preloader.
        if(page == 1) {
            loadingIndicator.showLoading();
        }
        loading = true;
        toolbar3.setSubtitle(query3);

        // Captures the search generation at request time so the callbacks can tell whether a newer
        // submit has happened since.
        final int requestId = searchId;
        RequestSigner signer = new RequestSigner("search");
        RequestCallback rc = new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                SearchAPI searchTagsAPI = new ApiClient().restAdapter.create(SearchAPI.class);
                // The page parameter, not the field, is sent, so the request matches the page this
                // call was made for.
                searchTagsAPI.searchFenvifen(timestamp, signature, userKey, "post", null, query3, String.valueOf(page), new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // A stale reply leaves loading untouched, because the newer request owns
                        // that flag.
                        if (requestId != searchId) return;
                        loadingIndicator.hideLoading();
                        loading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        super.success(body, response);
                        if (requestId != searchId) return;

                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(body);

                            // The status is read from the JSON body, not from the HTTP response.
                            if (jObj.optInt("status") == HttpURLConnection.HTTP_OK) {
                                int totalResult = jObj.getJSONArray("post").length();

                                // Page 1 replaces the list outright; later pages append their
                                // posts one by one to the accumulated array.
                                if (page == 1) {
                                    posts2 = jObj.getJSONArray("post");
                                } else {
                                    JSONArray jsonArray = jObj.getJSONArray("post");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        posts2.put(jsonObject);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // An empty page means there is nothing further, so paging stops
                                // and the footer is removed.
                                if (totalResult == 0) {
                                    hasMore = false;
                                    preloader.setVisibility(View.GONE);
                                    resultsList.removeFooterView(preloader);
                                } else {
                                    preloader.setVisibility(View.VISIBLE);
                                    hasMore = true;
                                }

                                View tvEmpty = findViewById(R.id.tvEmpty);
                                // Once any posts are present the empty message is hidden and the
                                // footer preloader is removed as well.
                                if (posts2.length() > 0) {
                                    tvEmpty.setVisibility(View.GONE);
                                    preloader.setVisibility(View.GONE);
                                    resultsList.removeFooterView(preloader);
                                } else {
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }

                                // save search term
                                saveSearchIfNew(query3);

                                // The parameter page shadows the field, so the outer instance is
                                // named explicitly; after page 2 succeeds, the field becomes 3 for
                                // the next scroll-triggered load.
                                MoreSearchPostActivity.this.page++;
                                adapter.notifyDataSetChanged();
                            } else if (jObj.optInt("status") == HttpURLConnection.HTTP_NO_CONTENT || jObj.optInt("status") == HttpURLConnection.HTTP_BAD_REQUEST) {
                                hasMore = false;
                                preloader.setVisibility(View.GONE);
                                resultsList.removeFooterView(preloader);

                                if (page == 1) {
                                    View tvEmpty = findViewById(R.id.tvEmpty);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other status stops further scroll loads but leaves the list
                                // and footer as they are.
                                hasMore = false;
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String errorMessage) {
                // A signing failure only shows a short connection error toast; no search call is
                // made in this case.
                Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        };
        signer.prepareRequest(rc);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves suggestion selection to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Returning true consumes the suggestion click, so the SearchView does not apply the
        // suggestion itself.
        return true;
    }
}

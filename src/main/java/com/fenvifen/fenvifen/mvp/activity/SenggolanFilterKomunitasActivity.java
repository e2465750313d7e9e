/*
 * Shows a paged list of the user's communities to pick from, with a search box that switches the
 * list to paged search results. onCreate sets up the toolbar, search view and list, then loads
 * page 1 through loadPage. Typing is debounced through a Handler and searchRunnable, while a
 * submit searches at once; both go through searchPage. Each fetch path first signs the request
 * with RequestSigner, then calls an EndpointRequest method on an io thread and hands the
 * main-thread result to addItems, which fills the shared items list. isSearchMode decides which
 * path the list's load-more callback takes.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SearchResultCommunity;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.custom.ContentEmptyCommunity;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SenggolanFilterKomunitasActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout swipeRefresh;
    SearchView searchView;
    private Toolbar toolbar;

    /**
     * Read from the intent extra of the same name in onCreate. When true, the toolbar shows the
     * select-group title with no close icon, and page 1 gets no all-communities row.
     */
    boolean isFromCreateSenggolan = false;

    LoadMoreListView listView;
    ConnectionStateView dialogHelper;
    CommunityFilterAdapter adapter;
    /**
     * Set by the search paths and by addItems, and read by the load-more listener to choose
     * between searchPage and loadPage.
     */
    boolean isSearchMode;
    List<PojoKomunitasDetail> items;

    Handler handler;
    /**
     * Debounce wait in milliseconds. Each keystroke cancels the pending searchRunnable and posts
     * it again with this delay, so a search starts only after a full second with no typing.
     */
    long typingDelay = 1000;
    /**
     * Set only when searchRunnable actually starts a search, not on each keystroke. It starts at
     * zero, so the first run always passes the time check.
     */
    long lastTypingTime = 0;

    ContentEmptyCommunity emptyView;
    RelativeLayout searchLayout;

    /**
     * Search term shared by the listeners and searchPage. It is set by onQueryTextChange or
     * onQueryTextSubmit before the request is built, and searchPage reads it when the signature is
     * ready.
     */
    String query;
    Disposable searchDisposable;
    /**
     * Counter bumped by each searchPage call. A subscription whose captured id no longer matches
     * this value is disposed as soon as it subscribes.
     */
    int searchRequestId;
    // Runs the search once the user has stopped typing for the typing delay
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            // Skips the search if one started under half a second ago. For example, if a search
            // started at 10,000 ms, a run at 10,400 is skipped because 10,400 is not above 10,000
            // + 1000 - 500 = 10,500.
            if (now > lastTypingTime + typingDelay - 500) {
                // The list is cleared and load-more is re-enabled before page 1 of the results
                // arrives, so rows from the previous mode are not mixed in.
                items.clear();
                adapter.notifyDataSetChanged();
                listView.enableLoadmore();

                isSearchMode = true;
                searchPage(1);

                lastTypingTime = System.currentTimeMillis();
                AppUtils.noopAlt();
            } else {
                AppUtils.noopAlt();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setState(StateConstants.SECOND);
        setContentView(R.layout.activity_invite_member);

        emptyView = (ContentEmptyCommunity) findViewById(R.id.content_empty_data);
        searchLayout = (RelativeLayout) findViewById(R.id.RelativeCari);
        handler = new Handler();

        isFromCreateSenggolan = getIntent().getBooleanExtra("isFromCreateSenggolan", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        if(isFromCreateSenggolan) {
            toolbar.setTitle(getString(R.string.select_group));
        }else {
            toolbar.setTitle(getString(R.string.filter_community));
            toolbar.setNavigationIcon(R.drawable.close_new);
        }

        toolbar.setTitleTextAppearance(this, R.style.toolbarTitleTextFilterKomunitas);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView = (SearchView) findViewById(R.id.edtCari);
        // The plate and text views are looked up by their framework id names. The null checks skip
        // the styling when a lookup finds no view.
        int searchPlateId = searchView.getContext().getResources()
            .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate!=null) {
            searchPlate.setBackgroundColor(getResources().getColor(R.color.abu_lay_invite_member));
            int searchTextId = searchPlate.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = (TextView) searchPlate.findViewById(searchTextId);
            if (searchText!=null) {
                searchText.setHintTextColor(Color.WHITE);
                searchText.setTextSize(15);
                searchText.setPadding(0, 10, 0, 0);
            }
        }

        searchView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // A tap anywhere on the widget expands it and takes focus, so the text field opens
                // without tapping the icon.
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard, then runs page 1 at once without waiting for the typing
                // delay.
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                items.clear();
                adapter.notifyDataSetChanged();
                listView.enableLoadmore();

                isSearchMode = true;
                SenggolanFilterKomunitasActivity.this.query = query;
                searchPage(1);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Removing the pending runnable before posting it again is what turns rapid
                // keystrokes into a single delayed search.
                handler.removeCallbacks(searchRunnable);
                dialogHelper.showLoading();
                query = newText;
                // An empty box is sent as the single letter a, so the delayed search after
                // clearing the text still carries a non-empty term.
                if(newText.isEmpty() && newText.length() == 0){
                    query = "a";
                }
                handler.postDelayed(searchRunnable, typingDelay);
                return true;
            }
        });

        dialogHelper = new ConnectionStateView(this, 100);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);

        //initial setup
        swipeRefresh.setOnRefreshListener(this);
        // items must exist before loadPage(1) below, because the response handlers add to it.
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        isSearchMode = false;
        items = new ArrayList<>();
        adapter = new CommunityFilterAdapter(this, this, R.layout.item_filter_community);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the list's current paging number to whichever mode is active, so paging
                // continues in search results or in the plain list.
                if(isSearchMode){
                    searchPage(listView.getPagingNumber());
                }else {
                    loadPage(listView.getPagingNumber());
                }
            }
        });

        //initial load
        loadPage(1);
    }

    /**
     * Fetches one page of the user's groups. Page 1 shows the loading view. Status 200 appends the
     * groups and records the page. Status 204 shows the empty state if the adapter is empty, and
     * otherwise stops load-more. Any other status also stops load-more.
     */
    private void loadPage(final int page) {
        if(page == 1){
            dialogHelper.showLoading();
        }
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasku(timeStamp, signature, UserProfile.user_key,
                                UserProfile.username, String.valueOf(page))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoKomunitas>() {
                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                dialogHelper.hideLoading();
                            }
                            @Override
                            public void onError(Throwable e) {
                                AppUtils.noopAlt();
                                dialogHelper.hideLoading();
                                listView.onLoadMoreComplete();
                                String message = e.getMessage();
                                // The error text is checked for 500 to choose between the
                                // server-error message and the connection-failed message.
                                if (message != null && message.contains("500")) {
                                    dialogHelper.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    dialogHelper.showMessage(getString(R.string.connection_failed), "", false, null);
                                }
                            }
                            @Override
                            public void onNext(PojoKomunitas response) {
                                AppUtils.noop();
                                if(response.status == 200) {
                                    // On page 1, outside the create flow, a synthetic
                                    // all-communities entry goes ahead of the fetched groups, so
                                    // it is always the first row of the list.
                                    if(page==1 && !isFromCreateSenggolan) {
                                        PojoKomunitasDetail allCommunities = new PojoKomunitasDetail();
                                        allCommunities.name = getString(R.string.all_communities);
                                        allCommunities.description = getString(R.string.show_all_community_follow);
                                        items.add(allCommunities);
                                    }
                                    addItems(response.groups, false);
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(page);
                                    // A successful page hides the empty view and brings the search
                                    // bar back.
                                    setEmptyStateVisible(false);
                                }
                                else if(response.status == 204){
                                    if(adapter.getCount()==0) {
                                        dialogHelper.hideLoading();
                                        setEmptyStateVisible(true);
                                    }else {
                                        listView.shutDownLoadMore();
                                        listView.disableLoadmore();
                                    }
                                }else{
                                    listView.shutDownLoadMore();
                                    listView.disableLoadmore();
                                }
                            }
                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
                AppUtils.noop();
            }
        });


    }

    @Override
    protected final void onConnectivityChanged(boolean isConnected) {

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh indicator; the list content is left as it is.
        swipeRefresh.setRefreshing(false);

    }

    /**
     * Searches the user's followed groups for the current query. Page 1 shows the loading view.
     * Status 204 on an empty adapter shows a not-found message instead of the empty-state layout.
     */
    private void searchPage(final int page){
        if(page == 1){
            dialogHelper.showLoading();
        }
        // Cancels the previous search's subscription so its results cannot land after this one
        // starts.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Captured per call and compared in onSubscribe. Because signing is asynchronous, an older
        // request can subscribe after a newer one. Its id will no longer match, so it is disposed
        // rather than stored.
        final int requestId = ++searchRequestId;
        new RequestSigner("search").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .searchFollowedGroup(timeStamp, signature, UserProfile.user_key, query,
                                UserProfile.username, String.valueOf(page))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SearchResultCommunity>() {
                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                dialogHelper.hideLoading();
                            }
                            @Override
                            public void onError(Throwable e) {
                                AppUtils.noopAlt();
                                dialogHelper.hideLoading();
                                listView.onLoadMoreComplete();
                                String message = e.getMessage();
                                if (message != null && message.contains("500")) {
                                    dialogHelper.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    dialogHelper.showMessage(getString(R.string.connection_failed), "", false, null);
                                }
                            }
                            @Override
                            public void onNext(SearchResultCommunity response) {
                                AppUtils.noop();
                                if(response.status == 200){
                                    addItems(response.groups, true);
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(page);
                                }else if(response.status == 204){
                                    if(adapter.getCount()==0) {
                                        dialogHelper.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                    }else {
                                        listView.shutDownLoadMore();
                                        listView.disableLoadmore();
                                    }
                                }else {
                                    listView.shutDownLoadMore();
                                    listView.disableLoadmore();
                                }
                            }
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (requestId != searchRequestId) {
                                    d.dispose();
                                } else {
                                    searchDisposable = d;
                                }
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
                AppUtils.noop();
            }
        });
    }

    /**
     * Appends a page of groups and refreshes the adapter. It also sets isSearchMode to match the
     * caller.
     */
    private void addItems(List<PojoKomunitasDetail> newItems, boolean isSearching){
        isSearchMode = isSearching;
        // The clear runs when the list's paging number, as it stood before this response, is 1.
        // Callers update the number only after addItems returns.
        if(isSearching && listView.getPagingNumber()==1){
            items.clear();
        }
        // A null newItems would throw here, because addAll needs a collection.
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
        // When the list holds a single row and two child views are laid out, the second child is
        // removed as a footer.
        if(items.size()==1 && listView.getChildCount()==2){
            listView.removeFooterView(listView.getChildAt(1));
        }
    }

    /**
     * Shows either the empty-community view or the search bar, never both.
     */
    private void setEmptyStateVisible(boolean visible){
        if(visible){
            emptyView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }
}

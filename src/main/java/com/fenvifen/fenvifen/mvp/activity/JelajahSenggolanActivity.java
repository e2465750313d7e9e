/*
 * Shows a two-column grid of items fetched page by page, either from a browse endpoint or, when
 * the search field holds text, from a search endpoint. onCreate wires the toolbar, the search
 * field, the filter panel and the list, then starts the first browse load. After that, the
 * adapter's load-more listener and MainLayout's retry callback (onAction) call back into
 * loadSenggolan or loadSearchResults. Both loaders append to the shared senggolanList: browsing
 * pages with mainLayout.page, while searching continues from the nextId cursor returned by the
 * server, and filterKey narrows both. Enter, a debounced text watcher, or applyFilter restart the
 * list; each load first gets a key and secret from RequestSigner, then runs on the io scheduler
 * and delivers on the main thread.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SearchSenggolanResult;
import com.fenvifen.fenvifen.mvp.model.entities.ShowSearchBoxSenggolan;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.FilterSticky;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.SearchBoxView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class JelajahSenggolanActivity extends BaseActivity implements ActionListener {
    public static JelajahSenggolanActivity instance;
    MainLayout mainLayout;
    public List<PojoSenggolanDetail> senggolanList = new ArrayList<>();
    public SenggolanAdapter2 adapter;

    /**
     * Chooses what load-more calls: true for loadSearchResults, false for loadSenggolan. Enter and
     * a finished search set it; applyFilter and refreshList with an empty field clear it.
     */
    boolean isSearching;
    GridLayoutManager layoutManager;
    /**
     * Size of the batch from the latest response, used as the loop bound when appending it.
     */
    int itemCount;
    EditText searchField;

    /**
     * First visible position captured when a drag starts, compared with the position once
     * scrolling goes idle.
     */
    int lastFirstVisible = 0;
    /**
     * Filter sent with both browse and search requests; null until applyFilter sets it.
     */
    String filterKey;
    ProgressBar progressBar;

    private FilterSticky filterSticky;
    private Toolbar toolbar;
    /**
     * Set by applyFilter so the next successful response scrolls the grid back to the top, then
     * cleared.
     */
    boolean scrollToTopPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_senggolan);
        JelajahSenggolanActivity.instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.explore_senggolan));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ViewStub) findViewById(R.id.view_stub_search)).setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pre_loader_search_senggolan);

        searchField = (EditText) findViewById(R.id.ed_search);
        searchField.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.abu_abu_a7, null));
        searchField.setHint("");
        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter event starts a search, so the matching key-up does not
                // fire a second request.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Searching restarts from the first cursor, so results of an earlier query are
                    // not continued.
                    nextId = 0;
                    isSearching = true;

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                    progressBar.setVisibility(View.VISIBLE);
                    refreshList();
                    return true;
                }

                // Other keys are not consumed, so typing still reaches the field.
                return false;
            }
        });

        debounceHandler = new Handler();
        // The search field starts hidden; the scroll listener or showSearchBox reveals it.
        searchField.setVisibility(View.GONE);
        // The watcher is attached only after debounceHandler exists, because each text change
        // posts to it.
        setSearchWatcher(true);

        filterSticky = (FilterSticky) findViewById(R.id.filter_sticky);
        filterSticky.setActivity(this);
        // The filter panel is bound with this class's simple name as its screen key.
        filterSticky.bindScreen(JelajahSenggolanActivity.class.getSimpleName());
        filterSticky.setPanelVisible(true, true);

        mainLayout = (MainLayout) findViewById(R.id.main_layout);
        // Pull-to-refresh is disabled; reloads come from Enter, the debounced watcher, applyFilter
        // or onAction.
        mainLayout.swipeRefresh.setEnabled(false);
        mainLayout.showLoading();
        // Browsing starts at page 1; loadSenggolan sends this page number and raises it after each
        // non-empty page.
        mainLayout.page = 1;
        // Registers this activity so MainLayout's action reaches onAction.
        mainLayout.setCallback(this);

        layoutManager = new GridLayoutManager(this, 2);
        mainLayout.recyclerView.setLayoutManager(layoutManager);

        // Load-more follows the current mode, so scrolling down while searching fetches more
        // search hits instead of browse pages.
        adapter = new SenggolanAdapter2(mainLayout.recyclerView, senggolanList, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isSearching) {
                    JelajahSenggolanActivity.this.loadSearchResults();
                }
                else JelajahSenggolanActivity.this.loadSenggolan();
            }
        }, layoutManager, null);

        mainLayout.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // At the top of the grid the search field is hidden and the scroll-state handling
                // below is skipped.
                if (JelajahSenggolanActivity.this.layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                    if (searchField.getVisibility() == View.VISIBLE) {
                        searchField.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            System.out.println("The RecyclerView is not scrolling " + layoutManager.findFirstVisibleItemPosition());
                            // Example: a drag starting with position 10 first visible that settles
                            // at 6 shows the field; settling at 10 or 14 hides it.
                            int end = layoutManager.findFirstVisibleItemPosition();
                            new StringBuilder("start end : ").append(lastFirstVisible).append(" - ").append(end);
                            AppUtils.noop();

                            // show the search field when scrolling back up, hide it otherwise
                            if (end > lastFirstVisible || end == lastFirstVisible) {
                                AppUtils.noop();
                                if (searchField.getVisibility() == View.VISIBLE) searchField.setVisibility(View.GONE);
                            }

                            else {
                                AppUtils.noop();
                                if (searchField.getVisibility() == View.GONE) searchField.setVisibility(View.VISIBLE);
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            System.out.println("Scrolling now " + layoutManager.findFirstVisibleItemPosition());
                            // Records where the drag began so the idle state can tell scrolling up
                            // from scrolling down.
                            lastFirstVisible = layoutManager.findFirstVisibleItemPosition();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mainLayout.recyclerView.setAdapter(adapter);
        loadSenggolan();
    }

    /**
     * Runs searchRunnable after the debounce delay; created in onCreate before the watcher is
     * attached.
     */
    Handler debounceHandler;
    /**
     * Milliseconds to wait after the last edit before the list reloads.
     */
    long debounceDelay = 1000;
    /**
     * Time of the last edit, read by searchRunnable to skip a run that an even newer edit
     * overtook.
     */
    long lastTextChangeTime = 0;

    /**
     * Posted by afterTextChanged; its check passes when at least 500 ms passed since the latest
     * edit. Example: an edit at 10000 ms posts a run for about 11000 ms, and 11000 > 10000 + 1000
     * - 500 = 10500, so it reloads.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // only reload when no newer text change arrived in the meantime
            if (System.currentTimeMillis() > lastTextChangeTime + debounceDelay - 500) {
                mainLayout.showLoading();
                progressBar.setVisibility(View.VISIBLE);
                if(SearchBoxView.instance!=null && searchField!=null) {
                    // Keeps SearchBoxView's text in step with this field when that view exists.
                    SearchBoxView.instance.setSearchText(searchField.getText().toString());
                }
                // A new query starts from the first cursor before refreshList picks search or
                // browse.
                nextId = 0;
                refreshList();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending reload, so only the run posted by the last edit
            // within the delay survives.
            debounceHandler.removeCallbacks(searchRunnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastTextChangeTime = System.currentTimeMillis();
            debounceHandler.postDelayed(searchRunnable, debounceDelay);
        }
    };

    private void setSearchWatcher(boolean enabled) {
        // Toggling lets applyFilter change the text without triggering the debounced search.
        if (enabled) searchField.addTextChangedListener(textWatcher);
        else searchField.removeTextChangedListener(textWatcher);
    }

    /**
     * Does nothing when the field is already shown; otherwise shows it, focuses it and forces the
     * soft keyboard up.
     */
    public void showSearchBox() {
        if (searchField.getVisibility() == View.GONE) {
            searchField.setVisibility(View.VISIBLE);
            searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Leaves search mode and restarts browsing at page 1 under the given filter, showing label on
     * the filter panel.
     */
    public void applyFilter(String filterKey, String label) {
        scrollToTopPending = true;
        isSearching = false;
        this.filterKey = filterKey;

        filterSticky.setFilterText(label);
        mainLayout.statusLayout.setVisibility(View.GONE);
        mainLayout.showLoading();
        mainLayout.page = 1;
        mainLayout.setCallback(this);

        // Both the adapter's list and senggolanList are cleared, so the placeholder and the new
        // first page are added afresh.
        adapter.getItems().clear();
        senggolanList.clear();

        searchField.setVisibility(View.GONE);
        // The watcher is removed while clearing the text, otherwise setText("") would post a
        // debounced refresh on top of this load.
        setSearchWatcher(false);
        searchField.setText("");
        if(SearchBoxView.instance!=null) SearchBoxView.instance.setSearchText("");
        setSearchWatcher(true);

        JelajahSenggolanActivity.this.loadSenggolan();
    }

    // clears the list and reloads it, as a search when the search field has text
    void refreshList() {
        senggolanList.clear();
        adapter.getItems().clear();
        mainLayout.statusLayout.setVisibility(View.GONE);
        mainLayout.showLoading();

        // The search branch keeps mainLayout.page; Enter and the debounce runnable reset nextId
        // before calling this, and the cursor restarts there.
        if (searchField.getText().toString().length() > 0) {
            JelajahSenggolanActivity.this.loadSearchResults();
        }
        else {
            // An empty field falls back to browsing from the first page.
            isSearching = false;
            mainLayout.page = 1;
            JelajahSenggolanActivity.this.loadSenggolan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void loadSenggolan() {
        // Captured so the request reads filterKey at the moment it is built.
        final JelajahSenggolanActivity me = this;
        // The request is sent only after RequestSigner supplies a key and secret in
        // onRequestPrepared; when preparation fails nothing is sent.
        RequestSigner requestSigner = new RequestSigner("senggolan");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String key, String secret) {
                EndpointRequest endpointRequest = RetrofitFactory.createService(EndpointRequest.class);
                // Asks for the page held in mainLayout.page, 20 items at a time, with the current
                // filter key and "time" as the remaining query values.
                endpointRequest.getSenggolanJelajah(key, secret, UserProfile.user_key, "all", "" + mainLayout.page, me.filterKey, "time", 20)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoSenggolan>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(PojoSenggolan senggolanGalerry) {
                                AppUtils.noop();
                                if (senggolanGalerry.status == 200) {
                                    // On an empty list a ShowSearchBoxSenggolan placeholder is put
                                    // first, so it takes position 0 ahead of the items.
                                    if (senggolanList.size() == 0) senggolanList.add(new ShowSearchBoxSenggolan()); // tambahkan dummy

                                    PojoSenggolan result = senggolanGalerry;

                                    if (null != result && null != result.data && result.data.size() > 0) {
                                        // The page advances only when items arrive, so a retry
                                        // after an empty reply asks for the same page.
                                        mainLayout.incrementPage();

                                        // items at odd positions are added as GanjilForSenggolan
                                        itemCount = result.data.size();
                                        for (int i = 0; i < itemCount; i++) {
                                            if (AppUtils.isMilestoneReached(itemCount, i)) {
                                                // A JSON round trip with Gson builds a
                                                // GanjilForSenggolan carrying the same serialized
                                                // fields as the received item.
                                                String json = new Gson().toJson(result.data.get(i));
                                                senggolanList.add(new Gson().fromJson(json, GanjilForSenggolan.class));
                                            } else {
                                                senggolanList.add(result.data.get(i));
                                            }
                                        }

                                        // The adapter is told about the appended items, then the
                                        // loading footer shown during load-more is removed.
                                        adapter.notifyDataSetChanged();
                                        adapter.removeLoadingFooter();

                                        new StringBuilder("hasile semene : ").append(result.data.size());
                                        AppUtils.noop();
                                        mainLayout.showContent();
                                    } else {
                                        if (adapter.getItems().size() <= 2) mainLayout.showStatus(MainLayout.NO_INTERNET);
                                        else mainLayout.showGenericError();
                                    }

                                    // Runs once after applyFilter, so the new results are shown
                                    // from the top instead of the old scroll position.
                                    if (scrollToTopPending) {
                                        mainLayout.recyclerView.getLayoutManager().scrollToPosition(0);
                                        scrollToTopPending = false;
                                    }
                                    mainLayout.swipeRefresh.setRefreshing(false);
                                    mainLayout.showContent();
                                } else if (senggolanGalerry.status == 204) {
                                    // A 204 reply on an empty adapter shows the empty status and
                                    // returns; with items already listed it only removes the
                                    // loading footer, ending paging.
                                    if(adapter.getItems().size()==0) {
                                        mainLayout.showStatus(MainLayout.EMPTY);
                                        return;
                                    }
                                    adapter.removeLoadingFooter();
                                } else mainLayout.showStatus(senggolanGalerry.statusLang);
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.logError();
                                // Errors whose message contains "500" show the server error.
                                // Other errors show the no-internet status on an empty list.
                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                } else if (adapter.getItems().size() == 0) mainLayout.showStatus(MainLayout.NO_INTERNET);
                                else adapter.removeLoadingFooter();
                                // The progress bar is hidden on error as well as on completion, so
                                // it never stays up after a failed load.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                AppUtils.noop();
            }
        });

    }

    /**
     * Set when a search fails, so onAction reruns refreshList instead of loading a browse page.
     */
    boolean needsRefresh;
    /**
     * Cursor for search paging: 0 for the first page, then the next_id of each successful search
     * reply.
     */
    int nextId;
    final void loadSearchResults() {
        RequestSigner requestSigner = new RequestSigner("esearch");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String key, String secret) {
                EndpointRequest endpointRequest = RetrofitFactory.createService(EndpointRequest.class);
                // Sends the current field text, a page size of 20, the cursor nextId and the
                // filter key.
                endpointRequest.searchSenggolan(key, secret, UserProfile.user_key, searchField.getText().toString(), 20, nextId, filterKey)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SearchSenggolanResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(SearchSenggolanResult senggolanGalerry) {
                                AppUtils.noop();
                                if (senggolanGalerry.status == 200) {
                                    // Stores the server's cursor so the next load-more continues
                                    // after this batch.
                                    nextId = senggolanGalerry.next_id;
                                    // Wraps the search hits in a PojoSenggolan so they go through
                                    // the same appending steps as browse pages.
                                    PojoSenggolan result = new PojoSenggolan();
                                    result.data = senggolanGalerry.senggolan;
                                    if (senggolanList.size() == 0) senggolanList.add(new ShowSearchBoxSenggolan()); // tambahkan dummy

                                    if (null != result && null != result.data && result.data.size() > 0) {
                                        mainLayout.incrementPage();

                                        // items at odd positions are added as GanjilForSenggolan
                                        itemCount = result.data.size();
                                        for (int i = 0; i < itemCount; i++) {
                                            if (AppUtils.isMilestoneReached(itemCount, i)) {
                                                String json = new Gson().toJson(result.data.get(i));
                                                senggolanList.add(new Gson().fromJson(json, GanjilForSenggolan.class));
                                            } else {
                                                senggolanList.add(result.data.get(i));
                                            }
                                        }

                                        adapter.notifyDataSetChanged();
                                        adapter.removeLoadingFooter();

                                        new StringBuilder("hasile semene : ").append(result.data.size());
                                        AppUtils.noop();
                                        mainLayout.showContent();
                                    } else {
                                        if (adapter.getItems().size() <= 2) mainLayout.showStatus(MainLayout.NO_INTERNET);
                                        else mainLayout.showGenericError();
                                    }

                                    if (scrollToTopPending) {
                                        mainLayout.recyclerView.getLayoutManager().scrollToPosition(0);
                                        scrollToTopPending = false;
                                    }
                                    mainLayout.swipeRefresh.setRefreshing(false);
                                    mainLayout.showContent();
                                } else if (senggolanGalerry.status == 204) {
                                    if(adapter.getItems().size()==0) {
                                        mainLayout.showStatus(MainLayout.EMPTY);
                                        return;
                                    }
                                    adapter.removeLoadingFooter();
                                } else mainLayout.showStatus(senggolanGalerry.statusLang);
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.logError();

                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                } else if (adapter.getItems().size() == 0) mainLayout.showStatus(MainLayout.NO_INTERNET);
                                else adapter.removeLoadingFooter();
                                progressBar.setVisibility(View.GONE);

                                // Makes the next onAction reload the whole search instead of
                                // loading a browse page.
                                needsRefresh = true;
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                // A finished search keeps search mode on, so load-more continues
                                // the search.
                                isSearching = true;
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                AppUtils.noop();
            }
        });

    }

    @Override
    protected void onConnectivityChanged(boolean connected) {
    }

    @Override
    public void onAction() {
        // after a failed search the results are reloaded, otherwise the next page is loaded
        if (needsRefresh) refreshList();
        else loadSenggolan();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Shows the search and notification menu items inherited from BaseActivity on this screen.
        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}

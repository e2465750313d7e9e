/*
 * Shows the groups of one topic, taken from the "topic_id" and "topic_label" intent extras, in a
 * two-column grid that loads page by page from getAllGroup with a chosen sort key, and lets the
 * user search them through searchGroup. Both flows first get a timestamp and signature from
 * RequestSigner, then run the Retrofit call on the io scheduler and handle results on the main
 * thread, appending to the shared groups list and the adapter. Changing the sort, leaving search
 * and starting a search all reset the list the same way: clear the groups and the adapter items,
 * show loading, set page to 1, set load-more, then request. The retrySearch flag records which
 * flow failed last, so onAction can rerun that one.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllGroup;
import com.fenvifen.fenvifen.mvp.model.entities.AllGroupFooter;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SearchGroupResult;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasDetailAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements ActionListener so mainLayout can call back into onAction, which is registered with
 * setCallback in onCreate.
 */
public class ExploreCommunityActivity extends AppCompatActivity implements ActionListener {

    MainLayout mainLayout;
    KomunitasDetailAdapter adapter;
    private GridLayoutManager layoutManager;

    String topicId;
    private Toolbar toolbar;
    EditText searchField;
    /**
     * Set true when a search completes. While it is true, the toolbar's back arrow leaves search
     * mode instead of finishing the activity.
     */
    boolean searchActive;
    /**
     * Set true by a failed search and false by a failed group load; onAction uses it to pick which
     * request to repeat.
     */
    boolean retrySearch;

    Handler handler;
    /**
     * The same list instance is handed to the adapter constructor, and both request flows append
     * results to it.
     */
    List<PojoKomunitasDetail> groups = new ArrayList<>();
    /**
     * Guards removeLoadingFooter in both onComplete callbacks. Every 200 response sets it to true.
     */
    boolean reloadOnComplete = true;
    String sortBy = "";
    /**
     * Index into both sortOptions and R.array.explore_sort_by, always 0 to 4. It also picks which
     * checkmark the sort popup shows.
     */
    int sortIndex = 0;
    /**
     * Order must match the rows of the sort popup and the entries of R.array.explore_sort_by,
     * because one index selects from all of them.
     */
    String[] sortOptions = {"member_count", "alphabet", "created_time", "verified", "popular"};

    // sort action
    PopupWindow sortPopup;
    LinearLayout totalMemberLayout, alphabetLayout, createdTimeLayout, verifiedLayout, popularLayout;
    /**
     * Maps the tapped popup row to a sort index and then reloads from the first page. For example,
     * tapping alphabetLayout sets sortBy to "alphabet", shows subtitle entry 1 and stores
     * sortIndex 1. Any view that matches none of the first four rows falls through to "popular".
     */
    View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These layout fields are assigned only when the toolbar click builds the popup, and
            // this listener is attached only to those rows.
            if (v.getId() == totalMemberLayout.getId()) {
                sortBy = sortOptions[0];
                setSortSubtitle(0);
                sortIndex = 0;
            } else if (v.getId() == alphabetLayout.getId()) {
                sortBy = sortOptions[1];
                setSortSubtitle(1);
                sortIndex = 1;
            } else if (v.getId() == createdTimeLayout.getId()) {
                sortBy = sortOptions[2];
                setSortSubtitle(2);
                sortIndex = 2;
            } else if (v.getId() == verifiedLayout.getId()) {
                sortBy = sortOptions[3];
                setSortSubtitle(3);
                sortIndex = 3;
            } else {
                sortBy = sortOptions[4];
                setSortSubtitle(4);
                sortIndex = 4;
            }

            // Both the activity's list and the adapter's items are cleared, so the first page of
            // the new sort replaces the old rows instead of being appended to them.
            sortPopup.dismiss();
            groups.clear();
            adapter.clearDetailItems();
            mainLayout.showLoading();
            // loadGroups sends mainLayout.page, so it must be reset before the call.
            mainLayout.page = 1;
            // Re-enabled because a search or the end of the list may have turned load-more off.
            adapter.setLoadMoreEnabled(true);
            loadGroups();
        }
    };

    // delay processing when query typing
    long typingDelay = 1000;
    /**
     * Time of the latest text change, in milliseconds. searchTask compares the current time
     * against it.
     */
    long lastTypedAt = 0;
    /**
     * Posted typingDelay ms after each text change. It searches only if more than typingDelay -
     * 500 ms have passed since lastTypedAt. Example: a keystroke at 10000 posts the task for about
     * 11000, and 11000 > 10000 + 1000 - 500 = 10500, so the search runs.
     */
    Runnable searchTask = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (lastTypedAt + typingDelay - 500)) {
                performSearch();
                new StringBuilder("typingFinish ").append(lastTypedAt);
                AppUtils.noopAlt();
            } else {
                new StringBuilder("else: ").append(lastTypedAt);
                AppUtils.noopAlt();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_community);

        handler = new Handler();

        // topicId goes with every group and search request; topicLabel becomes the toolbar title
        // and part of the search hint.
        topicId = getIntent().getStringExtra("topic_id");
        String topicLabel = getIntent().getStringExtra("topic_label");

        toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(topicLabel);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here. setText("") fires the TextWatcher, which posts searchTask
                // again, so removeCallbacks must come after it to cancel that search before the
                // browse list is reloaded.
                if (searchActive) {
                    searchActive = false;
                    setSortSubtitle(sortIndex);
                    searchField.setText("");
                    handler.removeCallbacks(searchTask);
                    searchField.clearFocus();

                    groups.clear();
                    adapter.clearDetailItems();
                    mainLayout.showLoading();
                    mainLayout.page = 1;
                    adapter.setLoadMoreEnabled(true);
                    loadGroups();
                } else {
                    finish();
                }
            }
        });

        // Matches the default sortBy = sortOptions[0] that is set before the first load.
        setSortSubtitle(0);
        toolbar.setTitleTextAppearance(this, R.style.SBTextToolbarTitleEC);
        toolbar.setSubtitleTextAppearance(this, R.style.SBTextToolbarSubTitleEC);
        // The popup and its row fields are built fresh on every toolbar tap, so the checkmark
        // always reflects the current sortIndex.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show popup sort action
                LayoutInflater layoutInflater = getLayoutInflater();
                View popupView = layoutInflater.inflate(R.layout.dialog_sort_by, null);

                // init popup views
                totalMemberLayout = popupView.findViewById(R.id.lin_total_member);
                alphabetLayout = popupView.findViewById(R.id.lin_alphabet);
                createdTimeLayout = popupView.findViewById(R.id.lin_created_time);
                verifiedLayout = popupView.findViewById(R.id.lin_verified_community);
                popularLayout = popupView.findViewById(R.id.lin_popular);

                // init popup button actions
                totalMemberLayout.setOnClickListener(sortClickListener);
                alphabetLayout.setOnClickListener(sortClickListener);
                createdTimeLayout.setOnClickListener(sortClickListener);
                verifiedLayout.setOnClickListener(sortClickListener);
                popularLayout.setOnClickListener(sortClickListener);

                // set visible checkmark
                ImageView checkMark = popupView.findViewById(R.id.imageView_total_member);
                if (sortIndex == 1) {
                    checkMark = popupView.findViewById(R.id.imageView_alphabet);
                } else if (sortIndex == 2) {
                    checkMark = popupView.findViewById(R.id.imageView_created_time);
                } else if (sortIndex == 3) {
                    checkMark = popupView.findViewById(R.id.imageView_verified_community);
                } else if (sortIndex == 4) {
                    checkMark = popupView.findViewById(R.id.imageView_popular);
                }
                checkMark.setVisibility(View.VISIBLE);

                // instantiate popup window
                sortPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                sortPopup.setAnimationStyle(android.R.style.Animation_Dialog);
                sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(ExploreCommunityActivity.this, R.drawable.transparent));
                // Placed at the window's top-start corner, offset 70 pixels down.
                sortPopup.showAtLocation(popupView, Gravity.TOP|Gravity.START, 0, 70);
            }
        });


        // setup search form
        ViewStub viewStub = findViewById(R.id.view_stub_search);
        // Setting the stub visible inflates its layout. ed_search can only be found after that, so
        // this line must stay before findViewById.
        viewStub.setVisibility(View.VISIBLE);
        searchField = findViewById(R.id.ed_search);
        searchField.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.abu_abu_a7, null));
        searchField.setHint(getString(R.string.find_group) + " " + topicLabel);
        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and searches at once, without the typing delay.
                // Returning true consumes the key event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Cancels any pending search, so the repost in afterTextChanged restarts the delay
                // and only a pause in typing triggers a search.
                handler.removeCallbacks(searchTask);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The loading state shows right away on each edit, before the delayed search runs.
                mainLayout.showLoading();
                lastTypedAt = System.currentTimeMillis();
                handler.postDelayed(searchTask, typingDelay);
            }
        });


        // init recyclerview items
        mainLayout = findViewById(R.id.main_layout);
        // Pull-to-refresh is disabled; reloads come only from sorting, search, load-more and
        // onAction.
        mainLayout.swipeRefresh.setEnabled(false);
        mainLayout.showLoading();
        mainLayout.page = 1;
        mainLayout.setCallback(this);

        // init recyclerview
        layoutManager = new GridLayoutManager(this, 2);
        mainLayout.recyclerView.setLayoutManager(layoutManager);

        // init adapter
        adapter = new KomunitasDetailAdapter(mainLayout.recyclerView, groups, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadGroups();
            }
        }, layoutManager, null);
        mainLayout.recyclerView.setAdapter(adapter);
        adapter.enableHeader(true);

        // Must be set before the first loadGroups, which sends sortBy; the default is
        // "member_count".
        sortBy = sortOptions[0];
        loadGroups();

        new StringBuilder("=> ").append(this.getClass().getSimpleName());
        AppUtils.noopAlt();
    }

    /**
     * Resets the list like a sort change does, but disables load-more: a search asks for one batch
     * of up to 20 results and never requests more pages. The query is read from the field as it is
     * now and may be empty.
     */
    void performSearch() {
        groups.clear();
        adapter.clearDetailItems();
        mainLayout.showLoading();
        mainLayout.page = 1;
        adapter.setLoadMoreEnabled(false);

        final String query = searchField.getText().toString();
        final RequestSigner signer = new RequestSigner("esearch");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .searchGroup(timestamp, signature, UserProfile.user_key, query, 20, topicId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SearchGroupResult>() {
                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                if (reloadOnComplete) adapter.removeLoadingFooter();
                                setSortSubtitle(-1);
                                searchActive = true;
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // Only errors whose message contains "500" switch the status view
                                // to the server error state; any other shows the no-internet one.
                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                } else {
                                    mainLayout.showStatus(MainLayout.NO_INTERNET);
                                }
                                // Makes onAction retry the search rather than the group load.
                                retrySearch = true;
                            }

                            @Override
                            public void onNext(SearchGroupResult searchGroupResult) {
                                AppUtils.noop();
                                // 200 shows the results, 204 shows the empty state, and any other
                                // status shows the server's statusLang text.
                                if (searchGroupResult.status == 200) {
                                    int size = searchGroupResult.results.size();

                                    reloadOnComplete = true;
                                    mainLayout.incrementPage();
                                    for (int i = 0; i < size; i++) {
                                        // At indexes where isMilestoneReached holds, groups gets
                                        // an AllGroupFooter in place of that result, while
                                        // addDetailItems still receives the full result list.
                                        if (AppUtils.isMilestoneReached(size, i)) {
                                            groups.add(new AllGroupFooter());
                                        } else {
                                            groups.add(searchGroupResult.results.get(i));
                                        }
                                    }

                                    // Unlike groups, which gets footer objects in place of some
                                    // results, the adapter receives every result.
                                    adapter.addDetailItems(searchGroupResult.results);
                                    adapter.notifyDataSetChanged();
                                    mainLayout.showContent();
                                } else if (searchGroupResult.status == 204) {
                                    mainLayout.showStatus(MainLayout.EMPTY);
                                } else {
                                    mainLayout.showStatus(searchGroupResult.statusLang);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable e, String message) {
                AppUtils.noop();
            }
        });
    }

    /**
     * Passing -1 shows the plain search-results subtitle. Any other value picks that entry from
     * R.array.explore_sort_by and appends three spaces; the last space is then replaced by the
     * expand-more icon. Example: index 1 with an entry of length 8 gives a string of length 11,
     * and the span covers 10 to 11. An index outside the array's range throws.
     */
    void setSortSubtitle(int sortIndex) {
        if (sortIndex == -1) {
            toolbar.setSubtitle(getResources().getString(R.string.search_results));
        } else {
            String subtitle = getResources().getStringArray(R.array.explore_sort_by)[sortIndex] + "   ";
            SpannableString subtitleSpannable = new SpannableString(subtitle);
            Drawable drawable = getResources().getDrawable(R.drawable.v4_expand_more);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Rect bound = new Rect(0, 0, 20, 20);
            // The icon is drawn in a 20 by 20 box, whatever its own size.
            drawable.setBounds(bound);

            subtitleSpannable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), subtitle.length()-1, subtitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            toolbar.setSubtitle(subtitleSpannable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests page mainLayout.page, with up to 20 groups, for topicId ordered by sortBy, and
     * appends the results. It is called from onCreate, a sort change, leaving search, load-more
     * and onAction, so callers set page and clear the list first when they want a fresh start.
     */
    void loadGroups() {
        final RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getAllGroup(timestamp, signature, UserProfile.user_key, 0, topicId, sortBy, mainLayout.page, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AllGroup>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AllGroup allGroup) {
                                AppUtils.noop();
                                if (allGroup.status == 200) {
                                    int size = allGroup.results.size();

                                    reloadOnComplete = true;
                                    // Advances the page after each successful response, so the
                                    // next load-more asks for the following page.
                                    mainLayout.incrementPage();
                                    for (int i = 0; i < size; i++) {
                                        if (AppUtils.isMilestoneReached(size, i)) {
                                            groups.add(new AllGroupFooter());
                                        } else {
                                            groups.add(allGroup.results.get(i));
                                        }
                                    }

                                    adapter.addDetailItems(allGroup.results);
                                    adapter.notifyDataSetChanged();
                                    mainLayout.showContent();
                                } else if (allGroup.status == 204 && adapter.getItems().size() == 0) {
                                    mainLayout.showStatus(MainLayout.EMPTY);
                                } else {
                                    // A later page with no groups (204), or any other status, ends
                                    // load-more: the loading row's removal would otherwise ask for
                                    // the same page again.
                                    adapter.setLoadMoreEnabled(false);
                                    mainLayout.showStatus(allGroup.statusLang);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                } else {
                                    mainLayout.showStatus(MainLayout.NO_INTERNET);
                                }
                                // Makes onAction retry the group load rather than the search.
                                retrySearch = false;
                            }

                            @Override
                            public void onComplete() {
                                new StringBuilder("getAllGroup onCompleted sort_by ").append(sortBy);
                                AppUtils.noop();
                                // Runs only on successful completion; after an error, onComplete
                                // is not called.
                                if (reloadOnComplete) adapter.removeLoadingFooter();
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable e, String message) {
                AppUtils.noop();
            }
        });
    }

    @Override
    public void onAction() {
        if (retrySearch) {
            performSearch();
        } else {
            loadGroups();
        }
    }
}

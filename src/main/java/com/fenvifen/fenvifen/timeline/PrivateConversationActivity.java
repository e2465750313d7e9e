/*
 * Shows the user's private conversations. There are two modes. By default the activity fetches a
 * paged list from the user API. When the intent flag "isPCDetail" is set, it shows a detail view
 * with a quick-reply bar; this view first fills from stored Details rows and then fetches page 0.
 * Every fetch goes through fetchPage and ends in onPageResponse or a failure handler, which share
 * the isLoading, hasCachedData and conversations state. The send button posts replies through the
 * post API, guarded by isSending. Callbacks registered with the application under string keys let
 * other screens reload, refresh or stop the spinner.
 */
package com.fenvifen.fenvifen.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.ActionCallback;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.db.Details;
import com.fenvifen.fenvifen.db.DetailsDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenuOnList;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PrivateConversationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the newest activity at the start of onCreate, so it points at whichever instance was
     * created last.
     */
    public static PrivateConversationActivity instance;

    private FrameLayout fabFrame;

    /**
     * Starts as an empty Details in onCreate, then serves as the loop cursor in
     * loadCachedConversations, so afterwards it holds the last row read.
     */
    private Details lastDetail;

    LoadMoreListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public ConnectionStateView connectionView;

    // QUICK REPLY FIELDS
    EditText quickReplyInput;
    /**
     * Read from the "statusId" extra and 0 when absent; a non-zero value becomes "parent_id" on a
     * quick-reply post, and it is always passed as "parent_id" to the full editor.
     */
    int statusId;
    private ImageView quickReplyButton;
    ProgressButton sendButton;

    /**
     * Fixed for the activity's lifetime from the "isPCDetail" extra; decides bar visibility, list
     * styling, which callbacks are registered, and whether requestPage fetches.
     */
    private boolean isDetailMode;
    // END QUICK REPLY FIELDS

    JSONObject responseJson;
    /**
     * Replaced by a fresh adapter when the server reports an empty first page, so keep no other
     * reference to the old one.
     */
    ConversationListAdapter adapter;
    /**
     * Takes the "TAG" extra in onCreate, so it becomes null when that extra is missing despite the
     * "" default.
     */
    String tag = "";
    /**
     * isLoading is set in fetchPage and cleared in onPageResponse and both failure paths, so it
     * blocks overlapping fetches; isSending does the same for quick-reply posts.
     */
    boolean isLoading, isSending = false;
    /**
     * Becomes true only when the cache query returns rows. While it is false, every fetch failure
     * shows the error view, even if the list already has entries.
     */
    boolean hasCachedData = false;

    /**
     * Entries are unique by postId. The list is cleared at the start of loadCachedConversations
     * and when a page-0 fetch succeeds.
     */
    List<ConversationEntry> conversations = new ArrayList<ConversationEntry>();
    private View noConnectionView;
    private CommunityFabController fabController;
    private ActionCallback dataListener;
    private int pendingPage = 0;
    /**
     * When true, onDestroy runs the "ListJapri" callback so the conversation list elsewhere can
     * react after this screen closes.
     */
    private boolean isFromNotification = false;

    @Override
    public void onRefresh()
    {
        // The spinner is switched on before the request, and every response or failure path
        // switches it off. Because this goes through requestPage, no fetch starts in detail mode.
        swipeRefresh.setRefreshing(true);
        requestPage(0);
    }

    /**
     * Called by the "DetailJapri" callback; like onRefresh it only fetches outside detail mode.
     */
    public final void reload () {
        requestPage(0);
    }

    private void requestPage (int page) {
        // Gate used by refresh, reload, load-more and successful quick replies; code that must
        // fetch in every mode calls fetchPage directly.
        if (!this.isDetailMode) {
            fetchPage(page);
        }
    }

    @Override
    public void finish() {
        super.finish();
        
        // Called after super.finish to drop the exit animation, matching the call in onCreate that
        // drops the enter animation.
        overridePendingTransition(0, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);

        PrivateConversationActivity.instance = this;
        // All three extras are read before setContentView because the layout setup below branches
        // on isDetailMode.
        this.isDetailMode = getIntent().getBooleanExtra("isPCDetail", false);
        this.isFromNotification = getIntent().getBooleanExtra("is_from_notification", false);
        this.statusId = getIntent().getIntExtra("statusId", 0);

        setContentView(R.layout.activity_private_conversation);

        fabFrame = (FrameLayout) findViewById(R.id.frame_fab);
        noConnectionView = findViewById(R.id.noConnectionView);
        fabController = new CommunityFabController(this, R.id.fab);
        fabController.setFromJapriFooter(true);
        fabController.setPendingPost(true);

        connectionView = new ConnectionStateView(this, 100);
        tag = getIntent().getStringExtra("TAG");

        /**
         * BEGIN - Quickreply setup
         */
        quickReplyInput = (EditText) findViewById(R.id.inputQuickReply);
        quickReplyButton = (ImageView) findViewById(R.id.butQuickReply);
        // With no IME action, the keyboard's enter key inserts a newline instead of submitting;
        // sending happens only through the send button.
        quickReplyInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
        quickReplyInput.setImeActionLabel("Enter", KeyEvent.KEYCODE_ENTER);
        quickReplyButton.setOnClickListener(quickReplyClickListener);

        sendButton = (ProgressButton) findViewById(R.id.sendQR);
        sendButton.setLabel(getString(R.string.send));
        sendButton.setDefaultTextColor(R.color.context_green);
        sendButton.setDefaultBackgroud(R.color.bg_quick_reply);
        sendButton.textAlign(Gravity.CENTER);
        sendButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a post is in flight or when the input is only whitespace. For
                // example, "  " trims to length 0 and returns here.
                if (isSending || quickReplyInput.getText().toString().trim().length() == 0) {
                    return;
                }
                hideKeyboard();
                isSending = true;
                // The input is locked so the text cannot change between showing the notification
                // and reading it for the request.
                quickReplyInput.setEnabled(false);

                // statusId is copied into a final local so the anonymous callback can read it.
                final int g1 = statusId;

                // Called with true here; every failure and response path calls it with false.
                sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(true);

                // The upload notification receives state 0 here, 1 after a successful post, and 2
                // on every failure path, always with the reply text or a message.
                SbFcmListenerService.showUploadNotification(getApplicationContext(), 0, quickReplyInput.getText().toString(), 0L);

                // The request is signed first, and the post goes out only from onRequestPrepared
                // with the timestamp and signature produced.
                new RequestSigner("post").prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String timestamp, String signature) {
                        // The input is unlocked before its text is read into the map, so the text
                        // sent is whatever the field holds at this moment.
                        quickReplyInput.setEnabled(true);

                        ApiClient client = new ApiClient();
                        HashMap<String, String> sendMap = new HashMap<String, String>();
                        sendMap.put("post", quickReplyInput.getText().toString());

                        final int re = g1;
                        // responseJson is non-null in detail mode because onCreate sets it, but a
                        // later page response replaces it. group_id and is_check_in then come from
                        // the latest page response, and a missing key gives 0, which omits the
                        // field.
                        final int g2 = responseJson.optInt("group_id");
                        final int ic = responseJson.optInt("is_check_in");
                        if (re != 0) {
                            sendMap.put("parent_id", String.valueOf(re));
                        }

                        if (g2 != 0) {
                            sendMap.put("group_id", String.valueOf(g2));
                        }

                        // These four flags are sent with fixed values on every quick reply.
                        sendMap.put("is_twitter", "0");
                        sendMap.put("is_facebook", "0");
                        sendMap.put("is_private", "0");
                        sendMap.put("force", "1");

                        if (ic != 0) {
                            sendMap.put("is_check_in", "1");
                        }

                        client.restAdapter.create(PostAPI.class)
                                .createPostNew(timestamp, signature, UserProfile.user_key,"100", sendMap, null, new ApiCallback<String>() {
                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Local state is reset before the base ApiCallback
                                        // handling runs. The same order applies to success below.
                                        onPostFailure();
                                        super.failure(error);
                                    }

                                    @Override
                                    public void success(String s, Response response) {
                                        onPostResponse(s);
                                        super.success(s, response);
                                    }
                                });
                    }

                    @Override
                    public void onRequestFailed(Throwable error, String message) {
                        // If signing fails, no request is made; the failure notification and the
                        // UI reset happen here instead of in onPostFailure.
                        SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, quickReplyInput.getText().toString(), 0L);

                        isSending = false;
                        sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
                        quickReplyInput.setEnabled(true);
                    }
                });
            }
        });

        // check bottom menu on detail mode
        LinearLayout layoutBottomMenu = (LinearLayout) findViewById(R.id.bottomQuickReply);
        // The quick-reply bar is shown only in detail mode; the list mode hides it completely.
        if (this.isDetailMode) {
            layoutBottomMenu.setVisibility(View.VISIBLE);
        } else {
            layoutBottomMenu.setVisibility(View.GONE);
        }

        quickReplyButton = (ImageView) findViewById(R.id.butQuickReply);
        /**
         * END - Quickreply setup
         */

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        // The FAB controller gets the list and a scroll listener so the floating button can react
        // to scrolling.
        fabController.setListView(listView);
        fabController.attachScrollListener(true);

        // hook method to refresh trigger
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        // list view
        listView.setModeLoadMore(100);

        // List mode uses 1-pixel dividers and no padding. Detail mode has no divider setup and
        // adds padding converted from dp (6 left, 8 on the other sides).
        if (!this.isDetailMode) {
            listView.setDivider(getResources().getDrawable(R.drawable.line_separator));
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
            listView.setDividerHeight(1);
            listView.setPadding(0, 0, 0, 0);
        } else {
            listView.setPadding(AppUtils.dpToPixels(6.0F), AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F));
        }

        if (this.isDetailMode) {
            swipeRefresh.setRefreshing(false);
        } else {
            // Paging starts at 0. Load-more requests whatever page number the list view holds;
            // this class sets it to 0 after a page-0 success and to the fetched page after later
            // pages.
            listView.setPagingNumber(0);
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Do the work to load more items at the end of
                    // list
                    int currentPage = listView.getPagingNumber();
                    requestPage(currentPage);
                }
            });
        }

        FenvifenBottomTabMenuOnList footerView = (FenvifenBottomTabMenuOnList)findViewById(R.id.footerView);

        View bubblesView = footerView.getFooterView();

        // The bottom tab menu and its bubbles are hidden, leaving the FAB as the only floating
        // control.
        footerView.setVisibility(View.GONE);
        fabController.fab.setVisibility(View.VISIBLE);
        bubblesView.setVisibility(View.GONE);

        int footerHeight = getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
        // The quick-return listener auto-hides fabFrame while scrolling, using the
        // fab_bottom_scroll dimension as the footer height.
        listView.setOnScrollListener(new QuickReturnBuilder(ScrollConfig.DEFAULT).setFooterHeight(footerHeight).setFooterView(fabFrame).setAutoHide(true).build());
        adapter = new ConversationListAdapter(PrivateConversationActivity.this);
        listView.setAdapter(adapter);

        // Gives lastDetail a non-null value before any cache load runs.
        lastDetail = new Details();

        if (this.isDetailMode) {
            AppUtils.noop();
            new StringBuilder("AF generate data 1 ").append(this.isDetailMode);
            AppUtils.noop();

            // An empty object lets the quick-reply handlers call opt* on responseJson before any
            // page response has arrived.
            if (responseJson == null) {
                responseJson = new JSONObject();
            }

            // Fills from the database and then fetches page 0 directly, so detail mode fetches
            // even though requestPage would not.
            loadCachedConversations(true);

            dataListener = new ActionCallback() {
                @Override
                public void execute() {
                    reload();
                }
            };

            // Other code can run "DetailJapri" to trigger reload() on this screen.
            FenvifenApplication.getInstance().registerCallback("DetailJapri", dataListener);
        } else {
            // The loading state stays until addConversations receives data, a page response hides
            // it, or an error or empty message replaces it.
            connectionView.showLoading();

            dataListener = new ActionCallback() {
                @Override
                public void execute() {
                    swipeRefresh.setRefreshing(false);
                }
            };

            AppUtils.noop();

            // "ListJapri" only stops the spinner here; onPostResponse and onDestroy run this key.
            FenvifenApplication.getInstance().registerCallback("ListJapri", dataListener);

            ActionCallback closeJapriCallback = new ActionCallback() {
                @Override
                public void execute() {
                    swipeRefresh.setRefreshing(true);
                    fetchPage(0);
                }
            };

            // "KeluarJapri" forces a full refetch of page 0, with the spinner shown.
            FenvifenApplication.getInstance().registerCallback("KeluarJapri", closeJapriCallback);
        }

        String titleScreen = getString(this.isDetailMode ? R.string.private_message_detail : R.string.private_message);
        toolbar = (Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setTitle(titleScreen);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (this.isDetailMode) {

            // measure(0, 0) passes UNSPECIFIED specs, so the bar reports its natural height before
            // layout. The list's bottom margin is that height minus 3 pixels; for example, a
            // 150-pixel bar gives a 147-pixel margin, and the list overlaps the bar by 3 pixels.
            layoutBottomMenu.measure(0, 0);
            int heightBottomMenu = layoutBottomMenu.getMeasuredHeight();

            int bottomHeight = heightBottomMenu -3;

            try {
                // The margin is written into the list's existing layout params. Since onCreate
                // runs before the first layout pass, that pass picks it up.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                params.setMargins(0, 0, 0, bottomHeight);
            } catch (Exception e) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                params.setMargins(0, 0, 0, bottomHeight);
            }

            if (quickReplyInput != null) {
                quickReplyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        try {
                            // On every focus change, the cursor moves to the end of the existing
                            // text; any exception is swallowed.
                            quickReplyInput.setSelection(quickReplyInput.getText().length());
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        if (!this.isDetailMode) {
            // List mode fetches page 0 only when checkLogin(true) from the base class returns
            // true.
            boolean continueRequest = checkLogin(true);

            if (continueRequest) {
                fetchPage(0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getSupportActionBar().setIcon(android.R.color.transparent);
        // searchItem comes from BaseActivity and is made visible after super.onCreateOptionsMenu
        // has run.
        searchItem.setVisible(true);

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // The application-wide media player is stopped, reset and released, and the field is then
        // set to null. Later users of it must create a new player rather than touch the released
        // one.
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            if (FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                FenvifenApplication.getInstance().mediaPlayer.stop();
            }
            FenvifenApplication.getInstance().mediaPlayer.stop();
            FenvifenApplication.getInstance().mediaPlayer.reset();
            FenvifenApplication.getInstance().mediaPlayer.release();
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Only activities opened from a notification notify "ListJapri" when they are destroyed.
        if (this.isFromNotification) {
            ((FenvifenApplication)getApplicationContext()).runCallback("ListJapri");
        }

        System.gc();
    }

    private void addConversations (JSONArray data) {
        // entries already in the list are skipped
        if (data.length() > 0) {
            // The loading view is hidden only when the page has entries; an empty array leaves it
            // as it was.
            connectionView.hideLoading();
            for (int i = 0; i < data.length(); i++) {
                JSONObject dataAPI = data.optJSONObject(i);
                dataAPI.optJSONObject("last_conversation").optString("text_url");
                ConversationEntry e = new ConversationEntry(PrivateConversationActivity.this, dataAPI);

                boolean itemAvailable = false;
                for (int j = 0; j < conversations.size(); j++) {
                    // Duplicate check by postId against every existing entry. If the list holds
                    // postIds 5 and 7 and the page brings 7 and 9, only 9 is appended.
                    if (conversations.get(j).postId == e.postId) {
                        itemAvailable = true;
                        break;
                    }
                }

                if (!itemAvailable) {
                    conversations.add(e);
                }
            }
        }

        new StringBuilder("AF Item List ").append(conversations.size());
        AppUtils.noop();

        if (noConnectionView != null) {
            // The no-connection view is shown exactly when the list ends up empty.
            noConnectionView.setVisibility(conversations.size() > 0 ? View.GONE : View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

        swipeRefresh.setRefreshing(false);
        // Load-more stays possible only for a non-empty page whose size is a multiple of 10. For
        // example, 20 entries gives true, while 15 or 0 gives false.
        setCanLoadMore(data.length() != 0 && data.length() % 10 == 0);
    }

    private void loadCachedConversations (boolean isAppFresh) {
        // shows the cached conversations from the database, then requests fresh ones
        AppUtils.noop();

        // Rows belong to the current uid, have Post equal to "PrivateConversation", and come
        // newest-first by Replies_top_count.
        DetailsDao detailsDao = FenvifenApplication.getInstance().getDetailsDao();
        QueryBuilder<Details> query = detailsDao.queryBuilder();
        WhereCondition userCondition = DetailsDao.Properties.User_id.eq(UserProfile.uid);
        query.where(userCondition, DetailsDao.Properties.Post.eq("PrivateConversation"))
                .orderDesc(DetailsDao.Properties.Replies_top_count);
        // The limit is one page beyond what is shown. With 20 entries displayed, up to 30 rows are
        // read.
        query.limit(conversations != null ? conversations.size() + 10 : 10);
        String caches;

        int cacheSize = query.list().size();

        new StringBuilder("AF save get ").append(cacheSize);
        AppUtils.noop();

        // The list is cleared after counting rows but before reading them, so cached rows replace
        // rather than extend what was shown.
        conversations.clear();

        if (cacheSize > 0) {
            connectionView.hideLoading();
            hasCachedData = true;
            try{
                for (int i = 0; i < query.list().size(); i++) {

                    lastDetail = query.list().get(i);

                    new StringBuilder("AF Detail ").append(lastDetail.getReplies_bottom());
                    AppUtils.noop();

                    // Replies_bottom holds one conversation's JSON; rows without it are skipped.
                    if(lastDetail.getReplies_bottom() != null) {
                        JSONObject data = new JSONObject(lastDetail.getReplies_bottom());
                        ConversationEntry e = new ConversationEntry(PrivateConversationActivity.this, data);

                        // A row whose parsed entry has postId 0 is deleted from the database
                        // instead of being shown.
                        if (e.postId == 0) {
                            detailsDao.delete(lastDetail);
                        } else {
                            if (i == 0 && lastDetail != null) {
                                caches = lastDetail.getReplies_top() == null ? "[]" :  lastDetail.getReplies_top();

                                try {
                                    new JSONArray(caches);
                                } catch (JSONException e1) {
                                    // parse errors of the cached top entries are ignored
                                }
                            }

                            // The same postId deduplication as addConversations applies.
                            boolean itemAvailable = false;
                            for (int j = 0; j < conversations.size(); j++) {
                                if (conversations.get(j).postId == e.postId) {
                                    itemAvailable = true;
                                    break;
                                }
                            }

                            if (!itemAvailable) {
                                conversations.add(e);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                // A JSONException in any row ends the loop; entries added before it remain in the
                // list.
                new StringBuilder("AF save get err ").append(ex.getMessage());
                AppUtils.noop();
            }
        }

        new StringBuilder("AF Item List ").append(conversations.size());
        AppUtils.noop();

        if (noConnectionView != null) {
            noConnectionView.setVisibility(conversations.size() > 0 ? View.GONE : View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

        // With isAppFresh true, fetchPage is called twice in a row. While the first fetch is
        // pending, the isLoading guard makes the second call return at once.
        if (isAppFresh) {
            fetchPage(0);
        }
        fetchPage(0);

        swipeRefresh.setRefreshing(false);
        // Uses the same multiple-of-10 rule as addConversations, applied to the number of cached
        // rows.
        setCanLoadMore(cacheSize != 0 && cacheSize % 10 == 0);
    }

    /**
     * This callback will be cal if every activity click back button
     */
    @Override
    public void onBackPressed() {
        // A user who is not logged in leaves through finish, which also skips the exit animation;
        // otherwise back works as usual.
        if (!isLoggedIn()) {
            PrivateConversationActivity.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    public final void fetchPage (final int pageNum) {
        new StringBuilder("APAKAH MASUK ").append(pageNum);
        AppUtils.noop();

        // Any call made while a fetch is pending is dropped rather than queued, including page-0
        // refreshes.
        if (isLoading) return;

        if(pageNum > 0){
            // For later pages the pull-to-refresh spinner is turned off; for page 0 it is left as
            // the caller set it.
            swipeRefresh.setRefreshing(false);
        }

        isLoading = true;
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                ApiClient client = new ApiClient();
                // The page number is sent as a string along with the signature and the user's key.
                client.restAdapter.create(UserAPI.class)
                        .getPrivateConversations(timestamp, signature, UserProfile.user_key, String.valueOf(pageNum), new ApiCallback<String>(){
                            @Override
                            public void onFinish() {
                                swipeRefresh.setRefreshing(false);
                                listView.disableLoadmore();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                onFetchFailure();
                                super.failure(error);
                            }

                            @Override
                            public void success(String s, Response response) {

                                // On a page-0 success, the list and paging number are reset before
                                // parsing, so the first page replaces the content instead of
                                // appending to it.
                                if (pageNum == 0) {
                                    conversations.clear();
                                    listView.setPagingNumber(0);
                                }
                                onPageResponse(s, pageNum);
                                super.success(s, response);
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                // && binds tighter than ||, so the error appears when the list is empty, or
                // whenever hasCachedData is false. For example, 12 loaded entries with no cached
                // data still show the error. showError is posted to the list view's message queue
                // rather than called directly.
                if (connectionView != null && conversations.size() == 0 || !hasCachedData) {
                    listView.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           connectionView.showError();
                                       }
                                  });
                }

                // Clearing isLoading lets the next refresh or load-more start a new fetch.
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                listView.onLoadMoreComplete();
            }
        });
    }

    final void onFetchFailure() {
        // Uses the same rule as the signing-failure path, and additionally disables load-more
        // after a failed request.
        if (connectionView != null && conversations.size() == 0 || !hasCachedData) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    connectionView.showError();
                }
            });
        }

        isLoading = false;
        swipeRefresh.setRefreshing(false);
        listView.onLoadMoreComplete();
        listView.disableLoadmore();
    }

    final void onPageResponse(String result, int pageNum) {
        // isLoading is cleared before parsing, so a malformed response cannot leave fetches
        // blocked.
        isLoading = false;

        try {
            responseJson = new JSONObject(result);

            int status = responseJson.optInt("status");

            // A status of 200 with a "private_conversation" array is the data case; a missing
            // array falls through to the 204 checks.
            if (responseJson != null && status == 200
                    && responseJson.optJSONArray("private_conversation") != null) {

                // Only pages above 0 are stored here; a page-0 answer has already reset the
                // paging number together with the list.
                if (pageNum > 0) {
                    listView.setPagingNumber(pageNum);
                }

                addConversations(responseJson.optJSONArray("private_conversation"));
                connectionView.hideLoading();

                // Pages with fewer than 6 entries shut load-more down. For example, 4 entries shut
                // it down and 10 entries complete the load normally.
                if (responseJson.getJSONArray("private_conversation").length() < 6) {
                    listView.shutDownLoadMore();
                } else {
                    listView.onLoadMoreComplete();
                }
            }

            else if(status == 204 && responseJson.optString("status_lang", "").equals("empty") && pageNum <= 0) {
                // An explicit "empty" status on the first page swaps in a new adapter and shows
                // the empty message. Tapping that message opens the editor with the extras the
                // editor reads for this screen.
                listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
                adapter = new ConversationListAdapter(PrivateConversationActivity.this);
                listView.setAdapter(adapter);

                setCanLoadMore(false);

                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionView.showMessage(
                                getString(R.string.empty_japri),
                                getString(R.string.empty_tap_create_japri),
                                true,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent();
                                        AppUtils.noop();
                                        i.setClass(getApplicationContext(), NewPostActivity.class);
                                        i.putExtra("isJapriFromFooterBar", true);
                                        i.putExtra("callerClassName", PrivateConversationActivity.class.getName());
                                        startActivity(i);
                                    }
                                }
                        );
                        connectionView.hideLoading();
                    }
                });
            }

            else if (listView.getPagingNumber() == 0 && responseJson != null &&
                        status == 204 && (conversations == null || conversations.size() == 0)
                    ) {
                // This covers a 204 without the "empty" tag while nothing is loaded at page 0. It
                // shows the same empty message through a doubly posted runnable.
                setCanLoadMore(false);

                listView.post(new Runnable() {
                    @Override
                    public void run() {

                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                connectionView.showMessage(
                                        getString(R.string.empty_japri),
                                        getString(R.string.empty_tap_create_japri),
                                        true,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent i = new Intent();
                                                AppUtils.noop();
                                                i.setClass(getApplicationContext(), NewPostActivity.class);
                                                i.putExtra("isJapriFromFooterBar", true);
                                                i.putExtra("callerClassName", PrivateConversationActivity.class.getName());
                                                startActivity(i);
                                            }
                                        }
                                );
                                connectionView.hideLoading();
                            }
                        });
                    }
                });
            }
            else if (responseJson != null && adapter.getCount() != 0 && responseJson.optInt("status") == 204){
                listView.shutDownLoadMore();
            }
        } catch (JSONException e) {
            // Only JSON parsing errors show the error view, under the same condition as fetch
            // failures; other exceptions are just printed.
            if (connectionView != null && conversations.size() == 0 || !hasCachedData) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionView.showError();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefresh.setRefreshing(false);
        // This runs after every branch, so load-more ends up enabled whatever addConversations or
        // the empty branches set just before.
        listView.setCanLoadMore(true);
    }

    /**
     * Left empty: this screen does not react to the connection being lost or back.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {

    }

    private void setCanLoadMore(boolean canLoadMore){
        listView.setCanLoadMore(canLoadMore);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow finishes the activity; any other item goes to the base class.
        if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    final void onPostFailure() {
        // The unsent text stays in the re-enabled input, and it is also shown in the failure
        // notification.
        SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, quickReplyInput.getText().toString(), 0L);
        isSending = false;
        quickReplyInput.setEnabled(true);
        sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);
    }

    final void onPostResponse(String s) {
        isSending = false;

        sendButton.setOnPsetOnPregressWithoutTextregressWithoutText(false);

        if (s != null)
        {
            try {
                JSONObject json = new JSONObject(s);
                int status = json.optInt("status");
                // Only a "status" of 200 counts as sent. A missing "post" object throws and falls
                // through to the failure notification below.
                if (status == 200) {
                    JSONObject post = json.getJSONObject("post");
                    int status_id = post.optInt("status_id");

                    // The input is cleared and the lists refreshed only when the server returns a
                    // positive status_id. For {"status":200,"post":{"status_id":0}}, the text
                    // stays but the success notification still shows.
                    if(status_id > 0) {
                        quickReplyInput.setText("");
                        requestPage(0);

                        // trigger for refresh list
                        FenvifenApplication.getInstance().runCallback("ListJapri");
                    }

                    SbFcmListenerService.showUploadNotification(getApplicationContext(), 1, getString(R.string.post_success), 0L);

                    return;
                }

                // A parseable reply with any other status reports failure with the current input
                // text.
                SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, quickReplyInput.getText().toString(), 0L);
                return;
            } catch (JSONException e) {
            }
        }

        // Reached when the response is null or not valid JSON.
        SbFcmListenerService.showUploadNotification(getApplicationContext(), 2, quickReplyInput.getText().toString(), 0L);
    }

    private Toolbar toolbar;

    /**
     * Opens the full editor as a reply instead of posting directly. It passes the typed text as
     * "text_qr", statusId as the parent, the latest "post" object when present, and the mention
     * hint. The input is cleared right after the editor starts with request code 1.
     */
    private View.OnClickListener quickReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String q = quickReplyInput.getText().toString();

            boolean isPrivate = false;
            // Relies on responseJson being non-null; detail mode guarantees this in onCreate.
            isPrivate = responseJson.optInt("is_private_status") == 1 ? true : false;

            String fenvifenMention = isPrivate ? "".trim() : "";

            Intent i = new Intent();
            i.setClass(PrivateConversationActivity.this, NewPostActivity.class);
            i.putExtra("callerClassName", PrivateConversationActivity.class.getName());
            i.putExtra("active_button", 0);
            i.putExtra("user_mention", "".trim());
            new StringBuilder("AF post 1 ").append("".trim());
            AppUtils.noop();
            new StringBuilder("AF post 11 ").append(fenvifenMention);
            AppUtils.noop();
            new StringBuilder("AF post 12 ").append(buildMentionPrefix());
            AppUtils.noop();
            i.putExtra("user_pm", fenvifenMention);
            i.putExtra("user_pm_hint", buildMentionPrefix());
            i.putExtra("streams", "");

            i.putExtra("isReplay", true);
            if (responseJson.optJSONObject("post") != null) {
                i.putExtra("itemJson", responseJson.optJSONObject("post").toString());
            }
            i.putExtra("fenvifen_mode", 100);
            i.putExtra("is_reply", "1");
            i.putExtra("parent_id", statusId);
            i.putExtra("text_qr", q);
            i.putExtra("is_private_status", 1);
            AppUtils.noop();
            startActivityForResult(i, 1);
            quickReplyInput.setText("");
        }
    };

    public final void hideKeyboard () {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the quick-reply input tells the input method manager which window's
        // keyboard to hide.
        inputManager.hideSoftInputFromWindow(quickReplyInput.getWindowToken(), 0);
    }

    private String buildMentionPrefix () {
        // Without a "post" object in the latest response, no mentions are suggested.
        if (responseJson.optJSONObject("post") == null) {
            return "";
        }
        String fenvifenMentionPrefix = "@" + responseJson.optJSONObject("post").optJSONObject("author").optString("username") + " ";
        // The author is mentioned unless the author is the current user (compared without case),
        // in which case the prefix starts empty.
        fenvifenMentionPrefix = UserProfile.username.equalsIgnoreCase(responseJson.optJSONObject("post").optJSONObject("author").optString("username")) ? "" : fenvifenMentionPrefix;

        boolean isMentionsValid = (responseJson.optJSONObject("post").optJSONArray("mentions") != null) && (responseJson.optJSONObject("post").optJSONArray("mentions").length() > 0);
        if (isMentionsValid) {
            String fenvifenMention = "";
            for (int i = 0; i < responseJson.optJSONObject("post").optJSONArray("mentions").length(); i++) {
                if (!UserProfile.username.equalsIgnoreCase(responseJson.optJSONObject("post").optJSONArray("mentions").optJSONObject(i).optString("username"))) {
                    // A mention that lacks is_member_japri, or has it set to 0, is skipped; the
                    // current user is always skipped.
                    if (responseJson.optJSONObject("post").optJSONArray("mentions").optJSONObject(i).optInt("is_member_japri", 0) == 0) {
                        continue;
                    }

                    fenvifenMention += "@" + responseJson.optJSONObject("post").optJSONArray("mentions").optJSONObject(i).optString("username") + " ";
                }
            }

            // If the collected mentions already contain the author prefix, they replace it;
            // otherwise they are appended. With author "userA", members userA and userB, and
            // current user "me", the prefix "@userA " is found in "@userA @userB ", so the result
            // is "@userA @userB ". An empty prefix is always contained, so only the mentions
            // remain.
            if (!fenvifenMention.contains(fenvifenMentionPrefix)) {
                fenvifenMentionPrefix += fenvifenMention;
            } else {
                fenvifenMentionPrefix = fenvifenMention;
            }
        }

        return fenvifenMentionPrefix;
    }
}

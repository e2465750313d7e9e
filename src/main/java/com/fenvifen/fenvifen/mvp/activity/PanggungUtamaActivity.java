/*
 * Activity for the main "panggung" screen, which shows a community profile header, announcements
 * and a paged timeline of posts in one RecyclerView. A load starts in loadProfile, which stores
 * the profile and then calls the two-argument loadTimeline to fetch announcements. That call then
 * hands off to the one-argument loadTimeline, which fetches posts as raw JSON. Posts live in
 * timelineItems, and the firstId/lastId cursors taken from the first and last post choose which
 * page is requested next. EventBus events and calls from other screens (updateSticky, removeItem,
 * removeConversation) edit those JSON posts in place and redraw the adapter.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.FollowPendingUser;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.PanggungTimelineAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.pojo.PojoRefreshConversation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for swipe-to-refresh through OnRefreshListener and for the retry action of MainLayout's
 * status screen through ActionListener.
 */
public class PanggungUtamaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , ActionListener
{

    private FenvifenBottomTabMenu bottomTabMenu;

    /**
     * Raw JSON posts in display order, newest first. Element 0 and the last element supply the
     * pagination cursors, and the adapter receives this same list through setPosts.
     */
    public List<JSONObject> timelineItems = new ArrayList<>();
    /**
     * Announcement results, replaced wholesale each time the announcements request succeeds.
     */
    public List<PojoTimelineKomunitaskuDetail> timelineDetails = new ArrayList<>();
    public MainLayout mainLayout;
    /**
     * Filled by loadProfile before any timeline request is made, and read later by the post
     * handlers (background image, fab, admin flag) and by actionUser.
     */
    public PojoDetailProfileKomunitas communityProfile;
    CommunityFabController fabHelper;
    public boolean isAdmin = false;
    /**
     * Set to the newest created activity in onCreate and not cleared anywhere in this class.
     */
    public static PanggungUtamaActivity instance;
    public PanggungTimelineAdapter timelineAdapter;

    /**
     * Post and senggolan totals, copied from the announcements response's statistic block on every
     * successful announcements call.
     */
    public int postCount = 0;
    public int senggolanCount = 0;

    //first id dan last id digunakan untuk refrense pagination selanjut
    String firstId = "", lastId = "";

    /**
     * Passed to the adapter as its list; a ShowHeaderTimelineKomunitasku entry is added or removed
     * here to show or hide the header row.
     */
    List<PojoTimelineKomunitaskuDetail> headerItems = new ArrayList<>();//header posisi pada header profile dan activity list

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both transition overrides here and in finish pass 0, so the screen opens and closes with
        // no animation.
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        instance = PanggungUtamaActivity.this;
        // Registration must come before any event is posted for this screen; it is undone in
        // onDestroy.
        EventBus.getDefault().register(PanggungUtamaActivity.this);
        setContentView(R.layout.panggung_utama_activity);
        bottomTabMenu = (FenvifenBottomTabMenu) findViewById(R.id.footerView);
        mainLayout = (MainLayout) findViewById(R.id.main_layout);
        // The loading view is shown at once and stays until the first posts response arrives and
        // calls showContent.
        mainLayout.showRope();
        mainLayout.swipeRefresh.setOnRefreshListener(this);
        mainLayout.showLoading();
        mainLayout.setCallback(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // Clears the loading layout's background resource.
        mainLayout.loadingLayout.setBackgroundResource(0);

        // The fab is bound to R.id.fab here and only gets its panggung click handler after the
        // posts request ends, in one of the branches of the one-argument loadTimeline.
        fabHelper = new CommunityFabController(this, R.id.fab);

        //hide the fab until the profile and timeline are loaded
        fabHelper.fab.setVisibility(View.GONE);

        //set the title
        toolbar.setTitle(getString(R.string.panggung_utama));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupToolbar(toolbar);
        // A vertical linear layout keeps posts in the same order as timelineItems.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainLayout.recyclerView.setLayoutManager(layoutManager);

        //timeline adapter here
        timelineAdapter = new PanggungTimelineAdapter(mainLayout.recyclerView, headerItems, new OnLoadMoreListener()
        {
            // Paging: clearing firstId leaves only lastId as the cursor. For example, if the posts
            // hold ids 45, 44 and 40, the request goes out with lastId "40" and no firstId. This
            // call resolves to the private one-argument overload.
            @Override
            public void onLoadMore()
            {
                firstId = "";
                loadTimeline(false);
            }
        }, null, layoutManager);
        // Gives the adapter a reference back to this activity.
        timelineAdapter.setActivity(PanggungUtamaActivity.this);
        mainLayout.recyclerView.setAdapter(timelineAdapter);

        // Starts the profile, then announcements, then posts chain; isInitial true makes the
        // profile handler go on to the timeline.
        loadProfile(false, true);

        // The "Panggung" extra selects the panggung tab at creation; onResume selects it again on
        // each return.
        if (this.getIntent().getBooleanExtra("Panggung", false))
            bottomTabMenu.updateSelection(R.id.textViewPanggung);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Calls the superclass first, then changes the visibility of the inherited menu item
        // fields: search and notifications are shown, the rest are hidden.
        super.onCreateOptionsMenu(menu);
        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        settingItem.setVisible(false);
        editItem.setVisible(false);
        messageItem.setVisible(false);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getIntent().getBooleanExtra("Panggung", false);
        // Selects the panggung tab every time the screen resumes, so returning from another screen
        // always shows it highlighted.
        bottomTabMenu.updateSelection(R.id.textViewPanggung);

        refreshNotificationBadge();
    }

    /**
     * Fetches the community profile. When isInitial is true it goes on to load the timeline.
     * Otherwise it only refreshes the header statistics (admin count and media) on the adapter's
     * panggungView, which must already exist. Any status other than 200, an error, or a failed
     * request signing all show the no-internet status.
     */
    public final void loadProfile(final boolean isRefresh, final boolean isInitial)
    {
        // The request only goes out once the signer calls back with a token and request id. A
        // failure at that stage goes to onRequestFailed and no request is sent.
        new RequestSigner("panggung").prepareRequest(new RequestCallback()
        {
            @Override
            public void onRequestPrepared(String token, String requestId)
            {
                // The network call runs on the io scheduler and its results come back on the main
                // thread, so the handlers below can touch views directly.
                RetrofitFactory.createService(EndpointRequest.class).getProfilePanggung(UserProfile.user_key, requestId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoProfileKomunitas>()
                        {
                            @Override
                            public void onSubscribe(Disposable d)
                            {

                            }

                            @Override
                            public void onNext(PojoProfileKomunitas pojoProfileKomunitas)
                            {
                                AppUtils.log("profile Panggung: " + pojoProfileKomunitas.status);
                                if (pojoProfileKomunitas.status == 200)
                                {
                                    communityProfile = pojoProfileKomunitas.result;
                                    if (isInitial)
                                    {
                                        // isRefresh goes into loadTimeline's fetchOlder slot and
                                        // false into its isRefresh slot. For example, a
                                        // pull-to-refresh arrives here as loadTimeline(true,
                                        // false), so the posts list is later cleared and reloaded.
                                        loadTimeline(isRefresh, false);
                                        return;
                                    }

                                    timelineAdapter.panggungView.updateStatistics(communityProfile.groupAdmin.size(), communityProfile.statistic.media);
                                } else
                                    mainLayout.showStatus(MainLayout.NO_INTERNET);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                AppUtils.log("=> " + e.getMessage());
                                mainLayout.showStatus(MainLayout.NO_INTERNET);
                            }

                            @Override
                            public void onComplete()
                            {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String requestId)
            {
                AppUtils.log(throwable);
                mainLayout.showStatus(MainLayout.NO_INTERNET);
            }
        });
    }

    /**
     * Fetches announcements. With isRefresh true (passed only by updateSticky) it swaps the
     * results and rebuilds the header, then stops without loading posts. In every other case it
     * stores the results, appends a header marker and then fetches posts. Errors and signing
     * failures also go on to the posts fetch, so the timeline still loads when announcements fail.
     */
    public final void loadTimeline(final boolean fetchOlder, final boolean isRefresh)
    {
        new RequestSigner("timeline").prepareRequest(new RequestCallback()
        {
            @Override
            public void onRequestPrepared(String token, String requestId)
            {
                RetrofitFactory.createService(EndpointRequest.class).getPanggungPengumuman(UserProfile.user_key, requestId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoTimelineKomunitasku>()
                        {
                            @Override
                            public void onSubscribe(Disposable d)
                            {

                            }

                            @Override
                            public void onNext(PojoTimelineKomunitasku pojoTimelineKomunitasku)
                            {
                                AppUtils.log("getPengumumanPanggung: " + pojoTimelineKomunitasku.status);
                                postCount = pojoTimelineKomunitasku.statistic.post;
                                senggolanCount = pojoTimelineKomunitasku.statistic.senggolan;
                                if (isRefresh)
                                {
                                    // This branch drops header entry 0 and rebuilds the header's
                                    // view pager. After a 100 ms delay it puts the marker back at
                                    // index 0 and redraws; with no panggungView the marker stays
                                    // removed.
                                    timelineDetails = pojoTimelineKomunitasku.results;
                                    //remove show header
                                    headerItems.remove(0);
                                    if (timelineAdapter.panggungView != null)
                                    {
                                        timelineAdapter.panggungView.destroyViewPager();//destroy head view pager
                                        timelineAdapter.panggungView.initViewPager();//reinit viewpager
                                        AppUtils.postDelayedRun(100, new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                headerItems.add(0, new ShowHeaderTimelineKomunitasku());
                                                timelineAdapter.notifyDataSetChanged();
                                            }
                                        });


                                    }
                                    return;
                                }
                                timelineDetails = pojoTimelineKomunitasku.results;
                                // Appends the header marker on each non-refresh pass, then
                                // requests posts with the same fetchOlder flag.
                                headerItems.add(new ShowHeaderTimelineKomunitasku());
                                loadTimeline(fetchOlder);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                AppUtils.log("=> " + e.getMessage());
                                loadTimeline(fetchOlder);
                            }

                            @Override
                            public void onComplete()
                            {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String requestId)
            {
                loadTimeline(fetchOlder);
            }
        });
    }

    /**
     * Fetches a page of posts as a raw JSON string and merges it into timelineItems. With
     * fetchOlder true the existing posts are cleared first and load-more is re-enabled. With
     * fetchOlder false the page is appended after the current posts. The request carries whichever
     * of lastId/firstId is non-empty.
     */
    private void loadTimeline(final boolean fetchOlder) {
        new RequestSigner("timeline").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String token, String requestId) {
                // Empty cursor strings are sent as null, so a refresh with both cursors cleared
                // asks for the first page.
                RetrofitFactory.createCustomService(EndpointRequest.class).getTimelinePanggung(UserProfile.user_key,
                        requestId, token,
                        lastId.isEmpty() ? null : lastId,
                        firstId.isEmpty() ? null : firstId
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String data) {
                                try {
                                    // Loading state, the footer spinner and the refresh indicator
                                    // are all cleared before parsing, so they end even if parsing
                                    // then throws.
                                    mainLayout.showContent();
                                    timelineAdapter.removeLoadingFooter();
                                    mainLayout.swipeRefresh.setRefreshing(false);
                                    JSONObject jsonObject = new JSONObject(data);
                                    AppUtils.log("data Panggung: " + jsonObject.optInt("status"));
                                    if (jsonObject.optInt("status") == 200) {
                                        // Clears both the local list and the adapter's items. If a
                                        // header view exists, it is rebuilt and the header marker
                                        // is re-inserted at index 0 after 100 ms, as in the
                                        // announcements refresh path.
                                        if (fetchOlder) {
                                            timelineAdapter.setLoadMoreEnabled(true);
                                            timelineItems.clear();
                                            timelineAdapter.getItems().clear();
                                            if (timelineAdapter.panggungView != null) {
                                                timelineAdapter.panggungView.destroyViewPager();//destroy head view pager
                                                timelineAdapter.panggungView.initViewPager();//reinit viewpager
                                                AppUtils.postDelayedRun(100, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        headerItems.add(0, new ShowHeaderTimelineKomunitasku());
                                                        timelineAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                            AppUtils.log("item Lenght: ", timelineItems);
                                        }
                                        // Adds one empty detail object per post received, so the
                                        // adapter gains exactly as many entries as posts were
                                        // appended to timelineItems.
                                        PojoTimelineKomunitasku nextTimelineObject = new PojoTimelineKomunitasku();
                                        nextTimelineObject.results = new ArrayList<>();
                                        // A missing "results" array makes length() throw; the
                                        // catch below swallows it, so nothing is added and the
                                        // cursors stay as they were.
                                        for (int i = 0; i < jsonObject.optJSONArray("results").length(); i++) {
                                            timelineItems.add(jsonObject.optJSONArray("results").optJSONObject(i));
                                            nextTimelineObject.results.add(new PojoTimelineKomunitaskuDetail());
                                        }

                                        //Set Background Image
                                        mainLayout.setBackgroundImage(communityProfile.backgroundImage);
                                        timelineAdapter.setPosts(timelineItems);
                                        timelineAdapter.addItems(nextTimelineObject.results);
                                        // Cursors are re-derived from the whole list; for example,
                                        // posts with ids 45, 44 and 40 give firstId "45" and
                                        // lastId "40". A post without an id yields "0". An empty
                                        // list throws here, the exception is caught, and the
                                        // cursors keep their old values.
                                        firstId = timelineItems.get(0).optInt("id") + "";
                                        lastId = timelineItems.get(timelineItems.size() - 1).optInt("id") + "";

                                        AppUtils.log("=> " + firstId);
                                        AppUtils.log("=> " + lastId);

                                    } else if (jsonObject.optInt("status") == 204) {
                                        // Status 204 means no more posts, so load-more is switched
                                        // off until a later fetchOlder load turns it back on.
                                        timelineAdapter.setLoadMoreEnabled(false);
                                    } else {
                                        mainLayout.showStatus(MainLayout.SERVER_ERROR);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtils.log("=> " + e.getMessage());
                                mainLayout.showStatus(MainLayout.NO_INTERNET);
                                // The same three lines run after an error, after completion and
                                // after a signing failure. The fab gets its handler only if it is
                                // still hidden and the profile allows posting, and isAdmin is only
                                // ever set to true in this class.
                                if (fabHelper.fab.getVisibility() == View.GONE && communityProfile.action.isAllowedPost)
                                {
                                    fabHelper.setPanggungClick();
                                }
                                if (communityProfile.action.isAdmin)
                                    isAdmin = true;

                            }

                            @Override
                            public void onComplete() {
                                if (fabHelper.fab.getVisibility() == View.GONE && communityProfile.action.isAllowedPost)
                                {
                                    fabHelper.setPanggungClick();
                                }
                                if (communityProfile.action.isAdmin)
                                    isAdmin = true;

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String requestId) {
                AppUtils.log(throwable);
                mainLayout.showStatus(MainLayout.NO_INTERNET);
                if (fabHelper.fab.getVisibility() == View.GONE && communityProfile.action.isAllowedPost)
                {
                    fabHelper.setPanggungClick();
                }
                if (communityProfile.action.isAdmin)
                    isAdmin = true;


            }
        });
    }


    /**
     * Clearing both cursors makes the next posts request fetch the first page. loadProfile(true,
     * true) ends in a fetchOlder load that clears the current posts before adding the new ones.
     */
    @Override
    public void onRefresh() {
        firstId = "";
        lastId = "";
        loadProfile(true, true);

    }



    /**
     * Retry from the status screen; it resets the cursors like a refresh, switches the layout back
     * to content and then to loading, and reloads the same way.
     */
    @Override
    public void onAction() {
        firstId = "";
        lastId = "";
        mainLayout.showContent();
        mainLayout.showLoading();
        loadProfile(true, true);
    }

    /**
     * Fetches posts newer than the current top post and puts them in front of the existing ones.
     * It does nothing when there is no adapter or no posts yet, because the cursor comes from post
     * 0.
     */
    public final void loadNewerItems() {
        if (timelineAdapter == null || timelineItems == null || timelineItems.size() == 0) return;
        firstId = timelineItems.get(0).optInt("id") + "";
        // Only firstId is sent; for example, with the top post id 45 the request asks relative to
        // "45" and carries no lastId.
        lastId = "";
        mainLayout.swipeRefresh.setRefreshing(true);
        new RequestSigner("timeline").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String token, String requestId) {
                RetrofitFactory.createCustomService(EndpointRequest.class).getTimelinePanggung(UserProfile.user_key,
                        requestId, token,
                        lastId.isEmpty() ? null : lastId,
                        firstId.isEmpty() ? null : firstId
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String data) {
                                try
                                {
                                    mainLayout.showContent();
                                    timelineAdapter.removeLoadingFooter();
                                    mainLayout.swipeRefresh.setRefreshing(false);
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.optInt("status") == 200) {
                                        PojoTimelineKomunitasku nextTimelineObject = new PojoTimelineKomunitasku();
                                        nextTimelineObject.results = new ArrayList<>();
                                        for (int i = 0; i < jsonObject.optJSONArray("results").length(); i++) {
                                            // Inserting at index i keeps the response order. For
                                            // example, results r0 and r1 become positions 0 and 1,
                                            // ahead of every older post.
                                            timelineItems.add(i, jsonObject.optJSONArray("results").optJSONObject(i));
                                            nextTimelineObject.results.add(i, new PojoTimelineKomunitaskuDetail());
                                        }

                                        timelineAdapter.setPosts(timelineItems);
                                        timelineAdapter.addItems(nextTimelineObject.results);
                                        // After the insert, firstId becomes the newest id and
                                        // lastId is recomputed from the bottom of the full list.
                                        firstId = timelineItems.get(0).optInt("id") + "";
                                        lastId = timelineItems.get(timelineItems.size() - 1).optInt("id") + "";

                                        AppUtils.log("=> " + firstId);
                                        AppUtils.log("=> " + lastId);
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Failures only stop the refresh indicator; the current posts stay
                            // untouched.
                            @Override
                            public void onError(Throwable e) {
                                AppUtils.log("=> " + e.getMessage());
                                mainLayout.swipeRefresh.setRefreshing(false);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String requestId) {
                AppUtils.log(throwable);
                mainLayout.swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Receives a conversation posted elsewhere. If the event id is not "0", the first post with
     * that id gets the parsed conversation put at index 0 of its conversation array, replacing
     * what was there. The adapter is redrawn whether or not a post matched.
     */
    @Subscribe
    public void onRefreshConversation(PojoRefreshConversation postRes)
    {
        JSONObject conversationData = null;
        try
        {
            // Malformed conversation JSON throws JSONException here; it is caught below, and
            // nothing is changed or redrawn.
            conversationData = new JSONObject(postRes.jsonConversation);

            if (!postRes.id.equals("0"))
                for (int i = 0; i < timelineItems.size(); i++)
                {
                    AppUtils.log("id Utama " + timelineItems.get(i).optInt("id") + " id parent conversation " + postRes.id);
                    // update parent komunitasku
                    if (timelineItems.get(i).optInt("id") == Integer.valueOf(postRes.id))
                    {
                        timelineItems.get(i).optJSONArray("conversation").put(0, conversationData);
                        break;
                    }
                }

            timelineAdapter.notifyDataSetChanged();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy()
    {
        // Matches the registration in onCreate. The header pager is torn down before the
        // superclass destroy runs.
        EventBus.getDefault().unregister(PanggungUtamaActivity.this);
        if (timelineAdapter != null && timelineAdapter.panggungView != null)
            timelineAdapter.panggungView.destroyViewPager();//destroy head view pager
        super.onDestroy();
    }


    @Override
    protected final void onConnectivityChanged(boolean b) {
    }

    //toggle the sticky flag of a post, then reload the announcements
    public final void updateSticky(boolean isSticky, int postId) {
        try {
            if (isSticky) {
                for (int i = 0; i < timelineItems.size(); i++) {
                    if (timelineItems.get(i).optInt("id") == postId) {
                        timelineItems.get(i).optJSONObject("action").put("is_sticky", false);
                    }
                }

            } else {
                for (int i = 0; i < timelineItems.size(); i++) {
                    if (timelineItems.get(i).optInt("id") == postId) {
                        timelineItems.get(i).optJSONObject("action").put("is_sticky", true);

                    }
                }
            }
            loadTimeline(true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Removes the first post whose id matches, and also the last entry of headerItems, so both
     * lists shrink by one. Then it redraws. Nothing changes when no id matches.
     */
    public final void removeItem(int itemId)
    {
        AppUtils.log("id: " + itemId);
        for (int i = 0; i < timelineItems.size(); i++)
        {
            if (itemId == timelineItems.get(i).optInt("id"))
            {
                AppUtils.log("status: " + timelineItems.get(i).optString("text"));
                timelineItems.remove(i);
                headerItems.remove(headerItems.size() - 1);
                timelineAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


   /**
    * Searches every post's conversation array for the first entry with conversationId and redraws
    * after removing it. Posts with no or empty conversations are skipped.
    */
   public final void removeConversation(int conversationId) {
        if (timelineAdapter == null) return;
        for (int i = 0; i < timelineItems.size(); i++) {
            JSONArray conversations = timelineItems.get(i).optJSONArray("conversation");
            AppUtils.log("=> " + conversations);
            if (conversations == null || conversations.length() <= 0) continue;
            for (int c = 0; c < conversations.length(); c++) {
                if (conversationId == conversations.optJSONObject(c).optInt("id")) {
                    AppUtils.log("deletedConversation... " + conversations.length(),
                            "status: " + conversations.optJSONObject(c).optString("text"));
                    try {
                        // The matching entry is removed and the later entries shift down.
                        // Only one entry, or none, is ever removed.
                        timelineItems.get(i).optJSONArray("conversation").remove(c);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    timelineAdapter.notifyDataSetChanged();

                    // The break ends the search within this post only; the outer loop still checks
                    // the remaining posts.
                    break;
                }
            }

        }
    }
    /**
     * Updates the follow and pending flags of the group admin whose id matches the event's user,
     * then redraws. It stops at the first match and ignores null events.
     */
    @Subscribe
    public void actionUser(FollowPendingUser followUnfollowUser) {

        if (followUnfollowUser != null) {
            for (int i = 0; i < communityProfile.groupAdmin.size(); i++) {
                if (followUnfollowUser.userID == communityProfile.groupAdmin.get(i).id) {
                    communityProfile.groupAdmin.get(i).action.isFollow = followUnfollowUser.isFollowed;
                    communityProfile.groupAdmin.get(i).action.isPending = followUnfollowUser.isPending;
                    timelineAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    @Override
    public void finish() {
        // Turns off the exit animation after the superclass finish, matching the entry override in
        // onCreate.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     *  kita bisa memanggil fungsi ini jika perlu melakukan refresh ui aktifitas
     */
    public final void refreshUi(){
        // API levels above 25 rebuild the whole activity with recreate. Older levels refresh in
        // place: the options menu, the drawer menu, the bottom tab labels and, if the header view
        // exists, its labels.
        if (Build.VERSION.SDK_INT > 25){
            //kita lakukan recreate activity
            recreate();
        } else {
            //kita perintahkan sistem untuk menjalankan ulang menu option
            invalidateOptionsMenu();

            refreshDrawerMenu();

            //kita lakukan juga pada bottom tab jika disana ada label yang perlu di ubah
            if (bottomTabMenu != null)
                bottomTabMenu.setLabels();

            //kita juga perlu memberi tahu adapter bahwa disanah ada label baru
            PanggungTimelineAdapter adapter = this.timelineAdapter;
            if(adapter.panggungView != null){
                adapter.panggungView.updateLabels();
            }
        }
    }
}

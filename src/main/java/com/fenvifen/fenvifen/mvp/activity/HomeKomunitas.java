/*
 * Hosts the three community tabs (groups, stream and following) in a ViewPager, and sends a user
 * with no stored key to the walkthrough instead. On creation it registers with EventBus and starts
 * a background profile request. The counts in that reply are compared with the dash-separated
 * string stored under "statisticSGF". It also requests featured content, and the reply decides how
 * the group tab fills. Changed counts are flagged in three boolean fields, and a StatisticEventBus
 * event naming one kind runs the matching StreamSyncAdapter sync on the io scheduler. The tab
 * listener hides filter bars, reloads short lists, shows the floating button only on tab 2 and
 * rebinds the sticky filter panel to the visible fragment.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Observable;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.WalktroughActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppRater;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.FirstUseToggle;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.StatisticEventBus;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasTimelineFragment;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.FilterSticky;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnActionTakenListener;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * setupToolbar, refreshNotificationBadge, refreshDrawerMenu and the menu item fields are not
 * declared here, so they come from BaseActivity or its ancestors.
 */
public class HomeKomunitas extends BaseActivity {

    /**
     * Assigned in onCreate only after the user key check passes. A keyless start that is
     * redirected never sets it. The tab-0 sticky logic reads it through getInstance.
     */
    public static HomeKomunitas instance = null;
    /**
     * Latest featured-content reply. Null means no reply has arrived yet, and loadFeaturedContent
     * uses that to decide whether an empty reply is asked for again. Tab selection reads its
     * status and results to choose between adding a header and showing a loader.
     */
    public FeaturedContent featuredContent;
    private ViewPager viewPager;
    private HomeKomunitasPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * The three fragments are assigned outside this class. The tab listener and
     * loadFeaturedContent dereference them without null checks in several places, so they must be
     * set before the first tab change or featured reply.
     */
    public KomunitasFragment groupFragment;
    public KomunitasFragment2 streamFragment;
    public KomunitasTimelineFragment followingFragment;
    private Toolbar toolbar;
    private Handler handler;
    private FenvifenBottomTabMenu bottomTabMenu;
    public CommunityFabController fab;
    public FilterSticky filterSticky;
    /**
     * Receiver of non-empty featured content, set through setFeaturedView. While it is null, a
     * non-empty reply is only stored in featuredContent.
     */
    FeaturedContentListener featuredView;
    /**
     * Set to true by loadProfileStatistic when a server count differs from the stored one, and
     * read by onStatisticEventBus to pick the sync to run. Nothing in this class sets them back to
     * false.
     */
    boolean streamChanged;
    boolean groupChanged;
    boolean followingChanged;

    public static HomeKomunitas getInstance() {
        return instance;
    }

    /**
     * Taken from the LOGIN extra. When true, the notification badge is refreshed during creation
     * as well as in onResume.
     */
    private boolean openedFromLogin = false;
    /**
     * Read from the first_click_senggolan preference at creation. Afterwards only
     * markSenggolanClicked changes it.
     */
    private boolean senggolanClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the screen without a transition.
        overridePendingTransition(0, 0);

        // Without a user key nothing below runs: the walkthrough opens and this activity finishes,
        // so neither EventBus registration nor the instance assignment happens.
        if (UserProfile.user_key == null || UserProfile.user_key.isEmpty() || UserProfile.user_key.length() == 0) {
            Intent intent = new Intent(getApplicationContext(), WalktroughActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        } else {

            // Registration comes before any StatisticEventBus post from this class. Sticky events
            // posted earlier are delivered during this call.
            EventBus.getDefault().register(this);
            try {
                // The preference read and the start of the profile request run on the io
                // scheduler. Passing refresh false takes the flag-and-post path in
                // loadProfileStatistic.
                Observable.fromCallable(() -> {
                    String statistic = AppUtils.getPrefString(HomeKomunitas.this, "statisticSGF", "");
                    loadProfileStatistic(statistic, false);
                    return true;
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        FenvifenApplication.getInstance().trackScreen("HOME KOMUNITAS");

        handler = new Handler();

        if ("playstore".equalsIgnoreCase("playstore")) {
            AppRater appRater = new AppRater(this);
            appRater.prompt();
        }

        instance = this;

        openedFromLogin = getIntent().getBooleanExtra("LOGIN", false);

        // The new_user preference is written as true on every creation that passes the key check.
        AppUtils.setPrefBoolean(this, "new_user", true);

        setContentView(R.layout.fenvifen_main_layout);

        bottomTabMenu = (FenvifenBottomTabMenu) findViewById(R.id.footerView);

        // Tapping the floating button opens the category picker. The tab listener later makes it
        // visible only while tab 2 is selected.
        fab = new CommunityFabController(this, R.id.fab);
        fab.postStarted = true;
        fab.setCallback(new OnActionTakenListener() {
            @Override
            public void onActionTaken() {
                fab.openCategoryPicker();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);


        filterSticky = (FilterSticky) findViewById(R.id.filter_sticky);
        filterSticky.setActivity(this);


        // setSupportActionBar comes first so that getSupportActionBar on the next line returns
        // this toolbar's bar.
        toolbar.setTitle(getString(R.string.my_groups));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupToolbar(toolbar);


        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter is attached
        // first.
        pagerAdapter = new HomeKomunitasPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);


        // Page 0 is shown first, so the sticky panel starts bound to the group fragment's simple
        // class name.
        filterSticky.bindScreen(KomunitasFragment.class.getSimpleName());

        // The super calls in ViewPagerOnTabSelectedListener move the pager to the chosen tab. The
        // overrides add the reload and panel handling.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                // Filter bars inside all three lists are hidden first. The sticky panel logic
                // further down decides what the new tab shows.
                if (groupFragment.adapter != null && groupFragment.adapter.loaderHolder != null)
                    groupFragment.adapter.loaderHolder.setFilterBarVisible(false);

                if (streamFragment.adapter != null && streamFragment.adapter.headerView != null)
                    streamFragment.adapter.headerView.setFilterBarVisible(false);

                if (followingFragment.adapter != null && followingFragment.adapter.loaderHolder != null)
                    followingFragment.adapter.loaderHolder.setFilterBarVisible(false);


                // A list with two or fewer items is reloaded. A featured reply with status 200 and
                // results leads to a header; otherwise the layout shows its loading state first.
                // Example: tab 0 with one item and featuredContent null runs insertHeader, then
                // loadData(false).
                if (groupFragment.adapter != null && tab.getPosition() == 0 && groupFragment.adapter.getItems().size() <= 2) {
                    if (featuredContent != null && featuredContent.status == 200 && featuredContent.results.size() > 0) {
                        groupFragment.addHeaderIfNeeded();
                    } else {
                        groupFragment.layout.showContent();
                        groupFragment.layout.showLoading();
                        groupFragment.insertHeader();
                        groupFragment.adapter.notifyDataSetChanged();
                    }
                    groupFragment.loadData(false);
                }
                // Same rule for the stream tab, except that loadTrending fetches the data and no
                // header is inserted on the loading path.
                if (streamFragment.adapter != null && tab.getPosition() == 1 && streamFragment.adapter.getItems().size() <= 2) {
                    if (featuredContent != null && featuredContent.status == 200 && featuredContent.results.size() > 0) {
                        streamFragment.addHeader();
                    } else {
                        streamFragment.layout.showContent();
                        streamFragment.layout.showLoading();
                        streamFragment.adapter.notifyDataSetChanged();
                    }
                    streamFragment.loadTrending(false);
                }
                new StringBuilder("=> ").append(featuredContent);
                AppUtils.noopAlt();
                if (followingFragment.adapter != null && tab.getPosition() == 2 && followingFragment.adapter.getItems().size() <= 2) {
                    if (featuredContent != null && featuredContent.status == 200 && featuredContent.results.size() > 0) {
                        followingFragment.addHeaderIfNeeded();
                    } else {
                        followingFragment.layout.showContent();
                        followingFragment.layout.showLoading();
                        followingFragment.adapter.notifyDataSetChanged();
                    }
                    followingFragment.loadTimeline();
                } else if (followingFragment.adapter != null && tab.getPosition() == 2 && (followingFragment.adapter.getItems().size() <= 2 || followingFragment.layout.status.equals("204"))) {
                    followingFragment.layout.showContent();
                    followingFragment.layout.showLoading();
                    followingFragment.loadTimeline();
                }

                if (tab.getPosition() == 2) {
                    fab.fab.setVisibility(View.VISIBLE);
                } else {
                    fab.fab.setVisibility(View.GONE);
                }

                new StringBuilder("> ").append(tab.getPosition());
                AppUtils.noopAlt();
                // The sticky panel is rebound to the simple class name of the selected tab's
                // fragment.
                if (tab.getPosition() == 0) {
                    filterSticky.bindScreen(KomunitasFragment.class.getSimpleName());


                    KomunitasFragment f = groupFragment;
                    // Sticky panel rules for tab 0. If sticky is disabled, the panel is hidden. If
                    // featured content is known, a header is inserted only when its results are
                    // absent or empty, and the panel is left unchanged. Otherwise the panel shows
                    // only once the first visible item position is above 0, meaning the list is
                    // scrolled past its top.
                    if (!(f.layoutManager == null || f.adapter == null || HomeKomunitas.getInstance() == null || HomeKomunitas.getInstance().filterSticky == null)) {
                        new StringBuilder("=> ").append(f.getClass().getSimpleName());

                        AppUtils.noopAlt();

                        // When the group list has a loader holder, its filter text is copied to
                        // the sticky panel.
                        if (f.adapter == null || f.adapter.loaderHolder == null)
                            ;
                        else
                            instance.filterSticky.setFilterText(f.adapter.loaderHolder.holder.filterText.getText().toString());
                        if (f.adapter != null && !f.adapter.showError) {
                            HomeKomunitas.getInstance().filterSticky.setPanelVisible(false, false);
                        } else if (HomeKomunitas.getInstance().featuredContent != null) {
                            if (HomeKomunitas.getInstance().featuredContent.results == null || HomeKomunitas.getInstance().featuredContent.results.isEmpty()) f.insertHeader();
                        } else if (f.layoutManager.findFirstVisibleItemPosition() > 0) {
                            HomeKomunitas.getInstance().filterSticky.setPanelVisible(true, false);
                        } else {
                            HomeKomunitas.getInstance().filterSticky.setPanelVisible(false, false);
                        }
                    }
                } else if (tab.getPosition() == 1) {
                    // Tabs 1 and 2 leave their header state to the fragment's own update call.
                    filterSticky.bindScreen(KomunitasFragment2.class.getSimpleName());

                    streamFragment.updateTabState();
                } else if (tab.getPosition() == 2) {
                    filterSticky.bindScreen(KomunitasTimelineFragment.class.getSimpleName());
                    followingFragment.syncTabToolbar();
                }

            }

            // Reselecting a tab scrolls its list back to the top. A fragment whose layout does not
            // exist yet is skipped.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
                if (tab.getPosition() == 0 && groupFragment.layout != null) {
                    groupFragment.layout.recyclerView.smoothScrollToPosition(0);
                } else if (tab.getPosition() == 1 && streamFragment.layout != null) {
                    streamFragment.layout.recyclerView.smoothScrollToPosition(0);
                } else if (tab.getPosition() == 2 && followingFragment.layout != null) {
                    followingFragment.layout.recyclerView.smoothScrollToPosition(0);
                }
            }
        });


        if (openedFromLogin) {
            refreshNotificationBadge();
        }

        boolean isFirstTime = getIntent().getBooleanExtra("is_first_use", false);

        // First use: a new user is sent to the recommended communities first; coming back from
        // there closes RekomendasiKomunitasActivity if it is still open and reports the first-use
        // toggle to the server. Neither the reply nor a failure changes anything on screen.
        if (!isFirstTime && UserProfile.is_first_use) {
            // UserProfile.is_first_use stays true until an intent carrying is_first_use arrives,
            // so each creation without that extra opens the recommendation screen again.
            startActivity(new Intent(this, RekomendasiKomunitasActivity.class));
        }
        if (isFirstTime) {
            UserProfile.is_first_use = false;

            if (RekomendasiKomunitasActivity.instance != null)
                RekomendasiKomunitasActivity.instance.finish();

            // The signer supplies the signature and unique key that the endpoint call takes. If
            // signing fails, no toggle is sent.
            RequestSigner requestSigner = new RequestSigner("user");
            requestSigner.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String signature, String uniqueKey) {

                    // The request runs on the io scheduler, and its reply is observed on the main
                    // thread.
                    RetrofitFactory
                            .createService(EndpointRequest.class)
                            .updateFirstUseToggleStatus(signature, uniqueKey, UserProfile.user_key)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.Observer() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    FirstUseToggle data = (FirstUseToggle) o;

                                    new StringBuilder("updateFirstUseToggle status ").append(data.status);
                                    AppUtils.noopAlt();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    new StringBuilder("updateFirstUseToggle ").append(e.getMessage());
                                    AppUtils.noopAlt();
                                }

                                @Override
                                public void onComplete() {
                                    AppUtils.noopAlt();
                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable throwable, String code) {
                    AppUtils.noopAlt();

                }
            });
        }

        senggolanClicked = AppUtils.getPrefBoolean(this, "first_click_senggolan", false);

        // A community_deleted extra shows a short confirmation anchored to the bottom menu.
        if (getIntent().getBooleanExtra("community_deleted", false)) {
            Snackbar.make(bottomTabMenu, getString(R.string.delete_community_alert_success), Snackbar.LENGTH_SHORT).show();
        }

        // Featured content is requested only on a fresh creation. An activity restored from saved
        // state makes no request here.
        if (savedInstanceState == null && featuredView == null && featuredContent == null) {
            loadFeaturedContent();
        }
    }

    /**
     * Runs off the main thread, called from onCreate and reloadStatistics. With refresh false it
     * flags changed counts and posts at most one sync event. With refresh true it reacts only to a
     * changed group count, by refreshing the selected tab.
     */
    private void loadProfileStatistic(String statistic, boolean refresh) {
        // An empty key stops before any signing or request.
        if (UserProfile.user_key.isEmpty()) return;

        RequestSigner requestSigner = new RequestSigner("profile");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String signature, String uniqueKey) {
                new ApiClient()
                        .restAdapter
                        .create(ProfileAPI.class)
                        .viewProfile(signature, uniqueKey, UserProfile.user_key, UserProfile.username, null, null, new ApiCallback<String>() {
                            @Override
                            public void failure(RetrofitError retrofitError) {
                                super.failure(retrofitError);
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void success(String response, Response rawResponse) {
                                super.success(response, rawResponse);

                                if (response == null || response.isEmpty()) return;

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optInt yields 0 for a missing status, so any reply without
                                    // status 200 changes nothing.
                                    if (jsonObject.optInt("status") == 200) {
                                        JSONObject results = jsonObject.optJSONObject("results");
                                        // If the results or statistic object is missing, a
                                        // NullPointerException follows and the general catch
                                        // swallows it, so nothing is flagged or synced.
                                        JSONObject jsonStatistic = results.optJSONObject("statistic");
                                        int statGroup = jsonStatistic.optInt("groups_count", 0);
                                        int statStream = jsonStatistic.optInt("stream_favorite", 0);
                                        int statFollowing = jsonStatistic.optInt("following_count", 0);

                                        // The stored statistic has the form "stream-groups-following"
                                        if (refresh) {
                                            // Example: stored "5-3-10" and server groups_count 4.
                                            // stats[1] is "3", not "4", so the selected tab
                                            // reloads and syncStatistics(5, 4, 10) keeps the
                                            // stored stream and following counts. Equal group
                                            // counts, an empty string or "0-0-0" do nothing.
                                            if (!statistic.equals("") && !statistic.equals("0-0-0")) {
                                                String[] stats = statistic.split("-");
                                                if (!stats[1].equals(statGroup + ""))
                                                    {
                                                        // Position 0 is groups, 1 is stream, and any other
                                                        // position is following.
                                                        int tab = tabLayout.getSelectedTabPosition();
                                                        if (tab == 0) {
                                                            if (groupFragment != null)
                                                                groupFragment.onRefresh();
                                                        } else if (tab == 1) {
                                                            if (streamFragment != null)
                                                                streamFragment.onRefresh();
                                                        } else {
                                                            if (followingFragment != null)
                                                                followingFragment.resetTimeline(false);

                                                        }


                                                        syncStatistics(Integer.parseInt(stats[0]), statGroup, Integer.parseInt(stats[2]));
                                                    }

                                            }
                                            // Returning here skips the final syncStatistics, so on
                                            // the refresh path counts are synced only when the
                                            // group count changed.
                                            return;
                                        }else{
                                            // Example: stored "5-3-10" and server counts of 6
                                            // stream, 3 groups and 11 following. streamChanged and
                                            // followingChanged become true. Following ranks before
                                            // stream, so only a "following" event is posted, and
                                            // then syncStatistics(6, 3, 11) runs.
                                            if (!statistic.equals("") && !statistic.equals("0-0-0")) {
                                                String[] stats = statistic.split("-");
                                                if(!stats[0].equals(statStream+"")){
                                                    streamChanged = true;
                                                }
                                                if(!stats[1].equals(statGroup+"")){
                                                    groupChanged = true;
                                                }
                                                if(!stats[2].equals(statFollowing+"")) {
                                                    followingChanged = true;
                                                }

                                                // At most one event is posted per reply, checked in
                                                // the order group, following, stream. A flag set by
                                                // an earlier reply still takes part, because nothing
                                                // clears it.
                                                if(groupChanged){
                                                    EventBus.getDefault().post(new StatisticEventBus("group"));
                                                }else if(followingChanged){
                                                    EventBus.getDefault().post(new StatisticEventBus("following"));
                                                }else if(streamChanged){
                                                    EventBus.getDefault().post(new StatisticEventBus("stream"));
                                                }
                                            } else {
                                                // With no usable stored string every flag is set,
                                                // but only the group event is posted, so only the
                                                // group sync starts from this reply.
                                                groupChanged = true;
                                                followingChanged = true;
                                                streamChanged = true;
                                                EventBus.getDefault().post(new StatisticEventBus("group"));
                                            }
                                        }

                                        // Every non-refresh reply with status 200 passes its three
                                        // server counts on, in stream, group, following order.
                                        syncStatistics(statStream, statGroup, statFollowing);

                                    }
                                } catch (JSONException e) {
                                } catch (Exception e) {
                                }
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String code) {
            }
        });
    }

    /**
     * StatisticSyncCallable runs on the io scheduler with the counts in stream, group, following
     * order.
     */
    private void syncStatistics(int statStream, int statGroup, int statFollowing) {
        try {
            Observable.fromCallable(new StatisticSyncCallable(this, statStream, statGroup, statFollowing))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected final void onConnectivityChanged(boolean isLoading) {
    }

    /**
     * Sticky delivery also hands over a sticky event posted before registration. A sync runs only
     * when the event names a kind and that kind's flag is set. Example: a "group" event with
     * groupChanged true runs syncGroups on the io scheduler, while a "stream" event with
     * streamChanged false does nothing.
     */
    @Subscribe(sticky = true)
    public void onStatisticEventBus(StatisticEventBus event){
        if(event != null){
            String sync = event.getSync();

            try {
                Observable.fromCallable(() -> {
                    if(groupChanged && sync.equals("group")){
                        StreamSyncAdapter.syncGroups(UserProfile.username, 1, true);
                    }

                    if(followingChanged  && sync.equals("following")){
                        StreamSyncAdapter.syncFriends(true);
                    }

                    if(streamChanged && sync.equals("stream")){
                        StreamSyncAdapter.syncFavoritedStreams(1);
                    }

                    return true;
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe();
            } catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // Any sticky StatisticEventBus is cleared after handling, so a later registration does
            // not receive it again.
            EventBus.getDefault().removeStickyEvent(StatisticEventBus.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super ends event delivery to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Public entry for a refresh-mode check. The preference read and the start of signing run on
     * the io scheduler.
     */
    public final void reloadStatistics() {
        try {
            Observable.fromCallable(() -> {
                String statistic = AppUtils.getPrefString(HomeKomunitas.this, "statisticSGF", "");
                loadProfileStatistic(statistic, true);
                return true;
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the value held before the call. On a fresh install the first call returns false and
     * writes true to the preference. The field stays false until markSenggolanClicked, so later
     * calls also return false until then or until the next creation reads the preference.
     */
    public final boolean checkSenggolanFirstClick() {
        if (!senggolanClicked)
            AppUtils.setPrefBoolean(this, "first_click_senggolan", true);
        return senggolanClicked;
    }

    public final void markSenggolanClicked() {
        senggolanClicked = true;
    }

    /**
     * Acts on the following timeline fragment: it shows that fragment's swipe spinner and calls
     * onRefresh. Nothing happens until the fragment, its layout and its swipe view exist.
     */
    public final void refreshGroups() {
        if (followingFragment != null && followingFragment.layout != null && followingFragment.layout.swipeRefresh != null) {
            followingFragment.layout.swipeRefresh.setRefreshing(true);
            followingFragment.onRefresh();
        }
    }

    /**
     * Online, this signs and sends the request. Offline, it shows no-internet on the groups tab
     * after 2000 ms. Non-empty results go to featuredView if one is set. Status 204 loads groups
     * without featured items. Any other empty reply to a first request requests featured content
     * once more and reloads the tabs whose pages are made.
     */
    public final synchronized void loadFeaturedContent() {
        // The lock covers only starting the request; the reply callbacks run later on the main
        // thread. When offline and the groups layout does not exist yet, a connection toast
        // appears instead of the no-internet status.
        if (AppUtils.isNetworkConnected(this)) {

            RequestSigner requestSigner = new RequestSigner("featured");
            try {
                requestSigner.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String signature, String uniqueKey) {


                        RetrofitFactory
                                .createService(EndpointRequest.class)
                                .getFeaturedContent(signature, uniqueKey, UserProfile.user_key)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.Observer() {
                                    @Override
                                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        FeaturedContent featuredContent = (FeaturedContent) o;
                                        // Only an answer to a first request is asked for again.
                                        boolean firstAnswer = HomeKomunitas.this.featuredContent == null;
                                        // The reply is stored before the checks, so tab selection
                                        // also sees an empty reply.
                                        HomeKomunitas.this.featuredContent = featuredContent;

                                        if (featuredContent != null && featuredContent.results != null && featuredContent.results.size() > 0) {
                                            if (featuredView != null) {
                                                featuredView.onFeaturedContentSelected(featuredContent);
                                            }
                                        } else {
                                            // Status 204 means no featured items: groups load and
                                            // a header is inserted.
                                            if (featuredContent != null && featuredContent.status == 204) {
                                                groupFragment.loadData(false);

                                                if (groupFragment != null) {
                                                    groupFragment.insertHeader();
                                                }
                                            } else if (firstAnswer) {
                                                // Example: the first reply has status 500 and no
                                                // results. firstAnswer is true, so a second request
                                                // goes out and the group tab reloads. If the second
                                                // reply is also empty, featuredContent is already
                                                // set and no third request follows.
                                                loadFeaturedContent();

                                                // A tab whose page is not made yet loads when shown.
                                                groupFragment.loadData(true);
                                                if (streamFragment.adapter != null)
                                                    streamFragment.onAction();
                                                if (followingFragment.adapter != null)
                                                    followingFragment.resetTimeline(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e != null) {
                                            // This message starts a new HomeKomunitas and finishes
                                            // this one. The fallback below still runs afterwards.
                                            if ("Unable to create application data".equalsIgnoreCase(e.getMessage())) {
                                                startActivity(new Intent(HomeKomunitas.this, HomeKomunitas.class));
                                                finish();
                                            }
                                        }

                                        new StringBuilder().append(featuredView).append(" getFeaturedContent ").append(e.getMessage());
                                        AppUtils.noopAlt();
                                        // An existing groups layout shows no-internet along with a
                                        // header. If the layout does not exist and no featured
                                        // view is set, the header and a group load are tried again
                                        // 1000 ms later.
                                        if (groupFragment != null && groupFragment.layout != null) {
                                            groupFragment.layout.showContent();
                                            groupFragment.layout.showStatus(MainLayout.NO_INTERNET);
                                            groupFragment.insertHeader();
                                        } else if (featuredView == null) {
                                            AppUtils.postDelayedRun(1000, new Runnable() {
                                                @Override
                                                public void run() {
                                                    groupFragment.addHeaderIfNeeded();
                                                    groupFragment.loadData(false);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable, String code) {
                        // A signing failure shows no-internet on the group tab when its layout
                        // exists, and otherwise does nothing.
                        if (groupFragment != null && groupFragment.layout != null) {
                            groupFragment.layout.showContent();
                            groupFragment.layout.showStatus(MainLayout.NO_INTERNET);
                        }
                    }
                });
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (groupFragment != null && groupFragment.layout != null) {
                        groupFragment.layout.showContent();
                        groupFragment.layout.showStatus(MainLayout.NO_INTERNET);
                    } else
                        Toast.makeText(HomeKomunitas.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }, 2000);

        }
    }

    /**
     * Only assigns the receiver. A reply that arrived before this call is kept in featuredContent
     * and is not passed on here.
     */
    public final void setFeaturedView(FeaturedContentListener featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inherited item fields are toggled after the super call: search, notifications and
        // messages show, while settings and edit are hidden.
        super.onCreateOptionsMenu(menu);

        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        settingItem.setVisible(false);
        messageItem.setVisible(true);
        editItem.setVisible(false);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("halo setResult HomeKomunitas=> ").append(requestCode).append(" => ").append(resultCode);
        AppUtils.noopAlt();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks the communities entry in the bottom menu, hides the sticky panel and
        // refreshes the notification badge.
        bottomTabMenu.updateSelection(R.id.textViewKomunitas);

        if (filterSticky != null)
            filterSticky.setPanelVisible(false, false);

        refreshNotificationBadge();
    }

    public final void refreshAll() {
        // Above API 25 (N_MR1), for example on API 26, the whole activity is recreated. Older
        // versions refresh the titles, menus, filter texts and bottom labels in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            recreate();
        } else {
            toolbar.setTitle(getString(R.string.my_groups));
            HomeKomunitasPagerAdapter.refreshTabTitles(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            invalidateOptionsMenu();
            refreshDrawerMenu();

            if (streamFragment != null && streamFragment.adapter != null && streamFragment.adapter.headerView != null) {
                streamFragment.adapter.headerView.updateFilterText();
            }

            if (followingFragment != null && followingFragment.adapter != null && followingFragment.adapter.loaderHolder != null) {
                followingFragment.adapter.loaderHolder.updateFilterText();
            }

            if (bottomTabMenu != null)
                bottomTabMenu.setLabels();
        }
    }
}

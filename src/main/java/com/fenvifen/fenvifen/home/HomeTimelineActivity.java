/*
 * Hosts the home timeline: TimelineFragment pages built from stored TimelineFragmentInfo rows,
 * shown in a ViewPager with a sliding tab strip, a bottom menu and a floating action button whose
 * target depends on the current page. onCreate handles launch extras, sets up views and listeners,
 * then calls setupViewPager, which calls loadTimelineFragments and builds a HomePagerAdapter over
 * the same fragment list. rebuildTimeline repeats that build, or recreates the activity on newer
 * APIs. A static instance lets other screens call the public methods that patch, remove or reload
 * statuses and set tab badges. Page indexes are shared across timelineFragments, titleList, the
 * adapter's badge array and the tabs.
 */
package com.fenvifen.fenvifen.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.FenvifenBottomTabMenu;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.view.SlidingTabLayout;
import com.fenvifen.fenvifen.view.TabClickListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTimelineActivity extends BaseActivity implements ToolbarHost {

    /**
     * Set to the most recently created activity in onCreate and returned by getInstance.
     */
    private static HomeTimelineActivity instance;
    private Toolbar toolbar;
    /**
     * Replaced with a new list on each loadTimelineFragments call. The adapter holds the list it
     * was given, so it must be built again after every reload.
     */
    public List<TimelineFragment> timelineFragments = new ArrayList<>();;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private String[] titles;
    /**
     * Rows read by the last loadTimelineFragments call, in ascending Order.
     */
    private List<TimelineFragmentInfo> fragmentInfos = new ArrayList<TimelineFragmentInfo>();
    public SlidingTabLayout tabLayout;
    private FenvifenBottomTabMenu bottomTabMenu;
    private FrameLayout frameFab;
    private View fabFrame;
    private CommunityFabController fabController;
    HomePagerAdapter pagerAdapter;
    public ProgressBar loadingProgress;

    /**
     * Read from the "fenvifen_mode" preference in onCreate (default 100). The preference is then
     * written back as 100, so any other value applies to one launch only.
     */
    public int mode = 0;
    /**
     * Parallel to timelineFragments: each fragment added gets exactly one title at the same index.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Last position seen by onPageScrolled, so the FAB is updated once per position change rather
     * than on every scroll frame.
     */
    int lastPosition = -1;
    private boolean isRefreshPending = false;
    private boolean loggedIn = false;

    /**
     * Last page reported by onPageSelected. rebuildTimeline uses it to restore the FAB for that
     * page.
     */
    public static int currentPosition;

    public static HomeTimelineActivity getInstance() {
        return instance;
    }


    /**
     * For indexes up to the pager's child view count, each fragment whose tag equals "$Group"
     * (ignoring case) gets the new group id, title and refresh flag, then has its filter click set
     * up again.
     */
    public final void refreshGroupFragments(int id, String title, boolean refresh) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            if (timelineFragments.get(i).getTimelineTag().equalsIgnoreCase("$Group")) {

                ((TimelineFragment) pagerAdapter.getItem(i)).updateCustomGroupInfo(id, title, refresh);
                ((TimelineFragment) pagerAdapter.getItem(i)).setupFilterClick();

            }

        }
    }

    /**
     * Same walk as refreshGroupFragments, but only re-filters each "$Group" fragment by the given
     * group.
     */
    public final void updateGroupTitle(int id, String title) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            if (timelineFragments.get(i).getTimelineTag().equalsIgnoreCase("$Group")) {


                ((TimelineFragment) pagerAdapter.getItem(i)).filterByGroup(id, title);


            }

        }
    }

    /**
     * For each fragment that holds statusItems, looks up stored Statuses rows with this status id.
     * If one exists, the first list entry with a matching "id" is rebuilt from the stored JSON.
     * That entry's conversation and expanded state are kept. The fragment's adapter is notified
     * even when nothing changed.
     */
    public final void updateStatusById(int id) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            TimelineFragment fragment = ((TimelineFragment) getSupportFragmentManager().getFragments().get(i));

            if (fragment.statusItems != null) {

                // The same query runs once per fragment.
                List<Statuses> parent = FenvifenApplication
                        .getInstance()
                        .getStatusesDao()
                        .queryBuilder()
                        .where(StatusesDao.Properties.Status_id.eq(id), new WhereCondition[0]).list();

                if (parent.size() > 0) {
                    for (int index = 0; index < fragment.statusItems.length(); index++) {
                        if (fragment.statusItems.optJSONObject(index).optInt("id") == id) {

                            try {
                                PostJsonMapper mapper = new PostJsonMapper();
                                JSONObject json = mapper.parsePost(parent.get(0).getJson(), true);
                                // A non-empty conversation from the list entry replaces whatever
                                // the freshly parsed post holds. An empty or absent one leaves the
                                // parsed value.
                                if (fragment.statusItems.optJSONObject(index).optJSONArray("conversation") != null && fragment.statusItems.optJSONObject(index).optJSONArray("conversation").length() > 0) {
                                    json.put("conversation", fragment.statusItems.optJSONObject(index).optJSONArray("conversation"));

                                }

                                // optBoolean gives false when the old entry has no "isExpanded"
                                // key.
                                json.put("isExpanded", fragment.statusItems.optJSONObject(index).optBoolean("isExpanded"));

                                fragment.statusItems.put(index, json);
                                // Only the first matching entry is replaced.
                                break;
                            } catch (Exception e) {

                                // If parsing or put fails, the entry stays as it was and the
                                // search stops.
                                new StringBuilder("=> ").append(e.getMessage()).toString();
                                AppUtils.noopAlt();
                                break;
                            }
                        }
                    }
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the status with this id from every fragment's list and refreshes each adapter.
     */
    public final void removeStatusById(int id) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            TimelineFragment fragment = ((TimelineFragment) getSupportFragmentManager().getFragments().get(i));

            if (fragment.statusItems != null) {
                // JSONArray.remove exists only from API 19. On those devices just the first
                // matching entry goes. The older branch copies all non-matching entries, so it
                // drops every duplicate: ids [5, 7, 5] with id 5 give [7, 5] on API 19 and up, and
                // [7] below.
                if (Build.VERSION.SDK_INT >= 19) {
                    for (int index = 0; index < fragment.statusItems.length(); index++) {
                        if (fragment.statusItems.optJSONObject(index).optInt("id") == id) {
                            fragment.statusItems.remove(index);
                            break;
                        }
                    }
                } else {
                    JSONArray modifiedItems = new JSONArray();

                    for (int index = 0; index < fragment.statusItems.length(); index++) {

                        if (fragment.statusItems.optJSONObject(index).optInt("id") != id) {
                            modifiedItems.put(fragment.statusItems.optJSONObject(index));
                        }
                    }

                    // The fragment is given a new array instead of having its old one edited.
                    fragment.statusItems = modifiedItems;
                }

            }

            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks each fragment to refresh starting at the given position.
     */
    public final void forceReloadFragments(int position) {
        new StringBuilder("Timeline ").append(position).toString();
        AppUtils.noopAlt();

        for (int i = 0; i < viewPager.getChildCount(); i++) {

            ((TimelineFragment) getSupportFragmentManager().getFragments().get(i))
                    .refreshFromPosition(true, position);

        }
    }

    /**
     * Zeroes the badge at selectedIndex, then has the adapter and tab strip rebuild their titles.
     * Re-attaching the pager is what makes the tab text change.
     */
    public final void clearGroupBadge(boolean actionFilter) {
        pagerAdapter.badgeResources[pagerAdapter.selectedIndex] = 0;
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }


    public final void setGroupBadge(int index, boolean newNews) {
        // Any non-zero value shows the badge. index must be within the badge array, which has one
        // entry per page.
        pagerAdapter.badgeResources[index] = newNews ? R.drawable.new_group : 0;
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    public void finish() {
        // Closes without an exit animation, matching the zero transition set in onCreate.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        // Set before the extras are read, so getInstance returns this activity even when the EXIT
        // path finishes it.
        instance = this;

        fragmentManager = getSupportFragmentManager();

        Bundle extras = getIntent().getExtras();

        // "LOGIN" enables the unread-count fetch below. "EXIT" finishes and kills the process
        // before any layout is set. "NOTIFICATION" opens HomeNotifikasi, but only when
        // AppConstants.notificationShown is set.
        if (extras != null) {
            AppUtils.noop();

            loggedIn = extras.getBoolean("LOGIN");

            // EXIT stops here, before setContentView, so none of the view setup below runs.
            if (extras.getBoolean("EXIT")) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }

            if (extras.getBoolean("NOTIFICATION") && AppConstants.notificationShown) {
                Intent intent = new Intent(this, HomeNotifikasi.class);
                // CLEAR_TOP brings an existing HomeNotifikasi to the front instead of stacking
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else {

            AppUtils.noop();
        }

        setContentView(R.layout.activity_my_timeline);

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        loadingProgress = (ProgressBar) findViewById(R.id.loading_home_timeline);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mode = preferences.getInt("fenvifen_mode", 100);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_logo_angklung_white));
        toolbar.setTitle(getString(R.string.home));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupToolbar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.pagerHome);
        viewPager.setCurrentItem(0);

        fabController = new CommunityFabController(this, R.id.fab);
        frameFab = (FrameLayout) findViewById(R.id.frame_fab);
        fabController.setPendingPost(true);

        bottomTabMenu = (FenvifenBottomTabMenu) findViewById(R.id.footerView);
        fabFrame = frameFab;

        // Launches that pass "Linimasa" mark that bottom tab. onResume selects the same tab on
        // every resume.
        if (getIntent().getBooleanExtra("Linimasa", false)) {
            bottomTabMenu.updateSelection(R.id.textViewLinimasa);
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setSelectedIndicatorColors(new int[]{getResources().getColor(R.color.tabsScrollColor)});

        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.tabText);

        // The pager has no adapter yet. setupViewPager attaches it again once the adapter exists.
        tabLayout.setViewPager(viewPager);

        // Forward tab clicks to the fragment of that tab
        tabLayout.setOnTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int position) {

                // Uses the FragmentManager's fragment list at the tab's position. Entries that are
                // not TimelineFragment are ignored through the ClassCastException.
                try {

                    ((TimelineFragment) getSupportFragmentManager().getFragments().get(position)).scrollToTopAndRefresh();

                } catch (ClassCastException ce) {
                }

            }
        });

        // The same listener is registered on both the pager and the tab strip.
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Scroll events can arrive before any fragment is loaded. updateFabForPage would
                // then index an empty list.
                if (timelineFragments == null || timelineFragments.size() == 0) {
                    return;
                }

                if (lastPosition != position) {
                    lastPosition = position;
                    updateFabForPage(position);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // The selected page loads its timeline only when it is selected. Any exception
                // here is swallowed, so a failing page does not close the screen.
                try {
                    currentPosition = position;
                    updateFabForPage(position);
                    ((TimelineFragment) pagerAdapter.getItem(position)).loadTimeline();


                } catch (Exception e) {

                    new StringBuilder("=> ").append(e.getMessage()).toString();
                    AppUtils.noopAlt();

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(listener);
        tabLayout.setOnPageChangeListener(listener);


        setupViewPager();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fenvifen_mode", 100);
        editor.apply();

        new StringBuilder("getUnreadNotifCount:isFromLogin:").append(String.valueOf(loggedIn)).toString();
        AppUtils.noop();

        // After a login launch the badge is fetched here as well as in onResume.
        if (loggedIn) {

            refreshNotificationBadge();

        }

        System.gc();
    }


    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {


    }


    public void onResume() {
        super.onResume();
        // Only an errorCount of exactly 1 triggers the reset. It is set back to 0 first, so each
        // error is handled once.
        if (FenvifenApplication.getInstance().errorCount == 1) {
            FenvifenApplication.getInstance().errorCount = 0;
            for (int i = 0; i < viewPager.getChildCount(); i++) {

                if (pagerAdapter.getItem(i) != null) {
                    TimelineFragment frag = (TimelineFragment) pagerAdapter.getItem(i);

                    if (frag == null) {
                        continue;
                    }

                    // Empties the list through the adapter's fragment reference before onRefresh
                    // loads it again.
                    frag.adapter.fragment.statusItems = new JSONArray();
                    frag.adapter.notifyDataSetChanged();

                    frag.onRefresh();
                }
            }
        }


        bottomTabMenu.updateSelection(R.id.textViewLinimasa);

        refreshNotificationBadge();

    }

    /**
     * Points the FAB at the current page's source. An empty fragment list is treated as a "$Group"
     * page. Custom group pages set the group target. Hashtag pages and titles containing "@" set a
     * mention target. Any other page clears both targets. The FAB is shown in every case except a
     * custom group page whose adapter holds exactly one item.
     */
    public final void updateFabForPage(int position) {
        String tag = timelineFragments.size() > 0 ? (timelineFragments.get(position).getTimelineTag()) : "$Group";

        if (tag != null && tag.equals("$CustomGroup")) {


            if (timelineFragments.get(position).adapter.getCount() == 1) {
                fabController.fab.setVisibility(View.GONE);

            } else {
                fabController.fab.setVisibility(View.VISIBLE);
            }
            int id = 0;

            // A null or "0" childId leaves the group id at 0.
            if (timelineFragments.get(position).childId != null && !timelineFragments.get(position).childId.equals("0")) {
                id = Integer.valueOf(timelineFragments.get(position).childId);

            }

            String json = "";
            // Prefers the fragment's own jsonObject when its length() exceeds 2. Otherwise it
            // falls back to Groups.getJson for the id, and the value stays "" if neither
            // qualifies.
            if (timelineFragments.get(position).jsonObject != null && timelineFragments.get(position).jsonObject.length() > 2) {
                json = timelineFragments.get(position).jsonObject.toString();

            } else {

                if (Groups.getJson(id) != null && Groups.getJson(id).length() > 2) {
                    json = Groups.getJson(id);
                }

            }

            fabController.setGroupOnClick(id, timelineFragments.get(position).title, json);
            AppUtils.showEmptyViewForSource(json, tag);
        } else if (tag != null && tag.equals("$CustomHashtag")) {

            // The tab title without "#" is the hashtag, e.g. "#news" becomes "news".
            AppUtils.showEmptyViewForSource(pagerAdapter.getPageTitle(position).toString().replace("#", ""), tag);

            fabController.setMentionOnClick("", pagerAdapter.getPageTitle(position).toString().replace("#", ""));

            fabController.fab.setVisibility(View.VISIBLE);
        } else if (pagerAdapter.getPageTitle(position).toString().contains("@")) {

            // The title without "@" is the mention, e.g. "@someone" becomes "someone".
            fabController.setMentionOnClick(pagerAdapter.getPageTitle(position).toString().replace("@", ""), "");

            fabController.fab.setVisibility(View.VISIBLE);

            AppUtils.showEmptyViewForSource("", tag);

        } else {
            fabController.setMentionOnClick("", "");

            fabController.fab.setVisibility(View.VISIBLE);

        }

    }

    public final void rebuildTimeline() {

        // Above API 25 the whole activity is recreated. Below that, the pages, adapter and tabs
        // are rebuilt in place.
        if (Build.VERSION.SDK_INT > 25) {
            recreate();
        } else {

            try {

                titleList.clear();
                loadTimelineFragments();
                titles = titleList.toArray(new String[titleList.size()]);

                // The new badge array is all zeros, so every tab badge is cleared by a rebuild.
                pagerAdapter = new HomePagerAdapter(getApplicationContext(),
                        fragmentManager, titles, new int[timelineFragments.size()], timelineFragments);
                // An offscreen limit equal to the page count keeps every page's fragment alive.
                viewPager.setOffscreenPageLimit(timelineFragments.size());
                viewPager.setAdapter(pagerAdapter);

                pagerAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();

                tabLayout.setViewPager(viewPager);
                refreshDrawerMenu();

                for (int i = 0; i < timelineFragments.size(); i++) {
                    timelineFragments.get(i).getTimelineTag().equalsIgnoreCase("$Group");
                    ((TimelineFragment) pagerAdapter.getItem(i)).refreshTexts();
                }

                if (bottomTabMenu != null) {
                    bottomTabMenu.setLabels();
                }

                // Restores the FAB for the page last selected before the rebuild.
                updateFabForPage(currentPosition);

                // A completed rebuild marks first use as done and saves the profile.
                UserProfile.is_first_use = false;
                UserProfile.save();

            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);

            }
        }
    }

    /**
     * Builds one fragment and one title per stored row that is in use, has parent id 0 and a tag
     * other than "$Bangsa" and "$Group", in ascending Order. Each filter starts from the row's
     * mode, index, title and tag.
     */
    private void loadTimelineFragments() {
        timelineFragments = new ArrayList<>();

        fragmentInfos = FenvifenApplication
                .getInstance()
                .getTimelineFragmentInfoDao()
                .queryBuilder()
                .where(Properties.Used.eq(true),
                        Properties.TAG.notEq("$Bangsa"),
                        Properties.TAG.notEq("$Group"),
                        Properties.Parent_id.eq(0))
                .orderAsc(Properties.Order).list();

        titleList = new ArrayList<>();

        for (int i = 0; i < fragmentInfos.size(); i++) {

            TimelineFragmentInfo fragmentInfo = fragmentInfos.get(i);
            TimelineFilter filter = new TimelineFilter()
                    .setPage(fragmentInfo.getMODE())
                    .setCount(i)
                    .setUserKey(fragmentInfo.getTitle())
                    .setQuery(fragmentInfo.getTAG());

            // Row id 1 always becomes the "latest" page, whatever its tag.
            if (fragmentInfo.getId() == 1L) {
                filter.setGroupName("latest");

                timelineFragments.add(TimelineFragment.newInstance(filter));
                titleList.add(getString(R.string.following_new).toUpperCase());

                new StringBuilder("kesini 1 ").append(fragmentInfos.get(i).getTAG()).toString();
                new StringBuilder("FRAGMENT_LATEST_ID ").append(fragmentInfos.get(i).getMODE())
                        .append(" ")
                        .append(fragmentInfos.get(i).getTitle())
                        .toString();
                AppUtils.noopAlt();

            } else if (fragmentInfo.getTAG().equals("$user")) {
                filter.setGroupName("custom/home/" + fragmentInfo.getTitle());
                filter.setTag(String.valueOf(fragmentInfo.getFragment_id()));

                timelineFragments.add(TimelineFragment.newInstance(filter));
                titleList.add("@" + fragmentInfo.getTitle());

                AppUtils.noopAlt();

            } else if (fragmentInfo.getTAG().equals("$CustomHashtag")) {

                filter.setGroupName("hashtag/" + fragmentInfo.getTitle());
                filter.setTag(String.valueOf(fragmentInfo.getFragment_id()));

                timelineFragments.add(TimelineFragment.newInstance(filter));
                titleList.add("#" + fragmentInfo.getTitle());

                AppUtils.noopAlt();

            } else if (fragmentInfo.getTAG().equals("$CustomGroup")) {
                filter.setGroupName("group/" + fragmentInfo.getTitle());
                filter.setTag(String.valueOf(fragmentInfo.getFragment_id()));

                timelineFragments.add(TimelineFragment.newInstance(filter));
                titleList.add("+" + fragmentInfo.getTitle());

                AppUtils.noopAlt();
            }
        }

        // The default home page is added only when the query returns no rows. If rows exist but
        // none matches a branch above, the list stays empty.
        if (fragmentInfos.size() == 0) {
            TimelineFilter filter = new TimelineFilter().setPage(100)
                    .setCount(0)
                    .setQuery("$home");
            filter.setGroupName("latest");

            timelineFragments.add(TimelineFragment.newInstance(filter));
            titleList.add(getString(R.string.following_new).toUpperCase());

        }
    }

    /**
     * Shows custom timeline, search and notifications, and hides settings, messages and edit.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.findItem(R.id.custom_timeline).setVisible(true);

        searchItem.setVisible(true);
        notificationItem.setVisible(true);
        settingItem.setVisible(false);
        messageItem.setVisible(false);
        editItem.setVisible(false);

        return true;
    }

    private void setupViewPager() {
        // Tabs and pager stay hidden while fragments load, then are shown again.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        loadTimelineFragments();

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);


        // Copy the strings

        titles = new String[titleList.size()];
        titles = titleList.toArray(titles);

        try {

            pagerAdapter = new HomePagerAdapter(getApplicationContext(),
                    fragmentManager, titles, new int[timelineFragments.size()], timelineFragments);

            // selectedIndex ends at the last page tagged "$Group". Pages tagged "$home" are
            // skipped.
            for (int i = 0; i < timelineFragments.size(); i++) {
                if (timelineFragments.get(i) != null && timelineFragments.get(i).getTimelineTag() != null && !timelineFragments.get(i).getTimelineTag().equals("$home")) {
                    if (timelineFragments.get(i).getTimelineTag().equals("$Group")) {
                        pagerAdapter.selectedIndex = i;
                    }
                }
            }

            updateFabForPage(0);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        } finally {

            // The finally block attaches whatever adapter exists, even if building it or updating
            // the FAB threw.
            viewPager.setOffscreenPageLimit(timelineFragments.size());
            pagerAdapter.notifyDataSetChanged();

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Request 16 with RESULT_OK marks first use done, then restarts the activity with
                // its original intent. Other codes only reach the log line below.
                case 16:
                    UserProfile.is_first_use = false;
                    UserProfile.save();
                    // Relaunch activity
                    finish();
                    startActivity(getIntent());
                    break;
            }

        }

        new StringBuilder("halo setResult HomeTimelineActivity=> ").append(requestCode).append(" => ").append(resultCode).toString();
        AppUtils.noopAlt();

    }

    @Override
    public final Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public final SlidingTabLayout getSlidingTabLayout() {
        return tabLayout;
    }

    @Override
    public final View getHeaderView() {
        // The FAB frame serves as this host's header view.
        return fabFrame;
    }

    /**
     * Calls onRefresh on each non-null page for indexes up to the pager's child count.
     */
    public final void refreshAllFragments() {

        for (int i = 0; i < viewPager.getChildCount(); i++) {

            if (pagerAdapter.getItem(i) != null) {
                TimelineFragment frag = (TimelineFragment) pagerAdapter.getItem(i);

                if (frag == null) {
                    continue;
                }

                frag.onRefresh();
            }

        }
    }

    /**
     * Asks each fragment from the FragmentManager to remove the status at this position without a
     * refresh.
     */
    public final void reloadFragments(int position) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            TimelineFragment fragment = ((TimelineFragment) getSupportFragmentManager().getFragments().get(i));

            if (fragment != null)

                fragment.removeStatus(false, position);
        }
    }

    protected void onDestroy() {

        try {
            if (FenvifenApplication.getInstance().mediaPlayer != null) {
                FenvifenApplication.getInstance().mediaPlayer.stop();
                FenvifenApplication.getInstance().mediaPlayer.reset();
            }

        } catch (Exception be) {

            ThrowableExtension.printStackTrace(be);

        } finally {
            // Cleared in finally, so the shared player field is null whether or not stop or reset
            // threw.
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows a timeline of posts held in one JSONArray, filled from the local Statuses table and
 * refreshed by a signed "timeline" request whose listener receives this fragment. The tag from the
 * arguments picks the layout adjustments, which fields saveStatuses stores and which rows
 * loadStatusesFromDb reads back. On the normal path, onViewCreated calls loadTimeline, then
 * reloadTimeline, which fills the list from the table and then calls onRefresh and
 * requestTimeline. bottomId and lastStatusId hold the ids of the last and first list entries; the
 * queries use them to fetch newer or older rows. EventBus TabItem events patch single posts in
 * place.
 */
package com.fenvifen.fenvifen.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.TabItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import de.greenrobot.dao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe gesture on swipeLayout calls onRefresh. Most work
 * runs on this fragment's own monitor through its synchronized methods.
 */
@SuppressWarnings("deprecation")
public class TimelineFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public View rootView;
    /**
     * The list model. loadStatusesFromDb, refreshFromPosition and state restore replace it with a
     * new array instead of changing it in place, so code must not keep an old reference to it.
     */
    public JSONArray statusItems = new JSONArray();
    public TimelineAdapter adapter = new TimelineAdapter(this);
    public LoadMoreListView listView;
    public SwipeRefreshLayout swipeLayout;
    public JSONObject jsonObject;
    public String title;
    /**
     * Parsed with Integer.parseInt in the $CustomGroup, $CustomHashtag and $user queries, so for
     * those tags it must hold a decimal number.
     */
    public String childId = "0";

    /**
     * Static, so one value is shared by every instance. onAttach and onCreate reset it to the
     * all_group text, and filterByGroup sets it to the posting_ke_ text plus "+name".
     */
    public static String headerTitle;
    String tag;
    String endPoint;
    /**
     * Id of the last entry in statusItems, or 0 when the list is empty. Refresh queries use it as
     * a lower bound (ge) and load-more queries as an upper bound (lt).
     */
    int bottomId = 0;
    /**
     * In-memory copy of the custom group tab rows that updateCustomGroupInfo adds to or deletes
     * from the database.
     */
    private List<TimelineFragmentInfo> customGroups = new ArrayList<>();
    /**
     * Id of the first entry in statusItems. The second refresh query returns only rows above it.
     * onRefresh resets it to 0, and refreshFromPosition sets it to one below the given id.
     */
    int lastStatusId = 0;
    /**
     * Written to Id_stream on every $CustomHashtag row that saveStatuses stores.
     */
    int streamId = 0;
    /**
     * Last locale language seen. refreshTexts compares against it to find out whether the locale
     * has changed.
     */
    private String language = "";
    
    /**
     * The host activity, set in onAttach. It supplies the toolbar, the header view and the sliding
     * tab layout that the quick-return scroll listeners move.
     */
    private ToolbarHost timelineInterface;
    private QuickReturnListener scrollListener;
    
    private RelativeLayout filterLayout;
    private TextView filterText;
    private TextView noPostTitle;
    private TextView noPostSubtitle;

    ConnectionStateView loadingHelper;
    /**
     * Read from "tab_position". Only position 0 starts loading as soon as its view is created;
     * other tabs wait until loadTimeline is called.
     */
    int tabPosition;
    private int fenvifenMode;

    /**
     * The builder stores the filter getters under different argument names: getCount goes to
     * tab_position, getGroupName to end_point, getPage to fenvifen_mode, getUserKey to title,
     * getQuery to tag and getTag to child_id. It registers the fragment on EventBus at once,
     * before it is attached, so TabItem events can arrive before any view exists. onDestroy
     * unregisters it.
     */
    public static synchronized TimelineFragment newInstance(TimelineFilter timelineFilter) {
        Bundle args = new Bundle();
        args.putInt("tab_position",timelineFilter.getCount());
        args.putString("end_point",timelineFilter.getGroupName());
        args.putInt("fenvifen_mode",timelineFilter.getPage());
        args.putString("title", timelineFilter.getUserKey());
        args.putString("tag", timelineFilter.getQuery());
        args.putString("child_id", timelineFilter.getTag());
        TimelineFragment timelineFragment = new TimelineFragment();
        timelineFragment.setArguments(args);
        EventBus.getDefault().register(timelineFragment);
        return timelineFragment;
    }
    
    public final String getTimelineTag() {
        return tag;
    }

    /**
     * loadTimeline reloads only while this is false.
     */
    boolean timelineLoaded;
    boolean refreshing;
    boolean pullRefresh = false;
    /**
     * When true, saveStatuses updates existing rows that match the status id, user and tag, and
     * loadStatusesFromDb rebuilds the whole list instead of merging. onRefresh and
     * refreshFromPosition set it, and removeStatus clears it.
     */
    private boolean useLocalCache = false;

    /**
     * Fails attach with ClassCastException unless the host implements ToolbarHost, because
     * setupQuickReturn needs its toolbar, header view and tab layout.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        headerTitle = getString(R.string.all_group);
        if (context instanceof ToolbarHost) {
            timelineInterface = (ToolbarHost) context;
        } else {
            throw new ClassCastException(
                    "Parent container (activity) must implement the SbTimelineInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A fragment that the framework re-creates after process death is built with the no-argument
     * constructor, not with newInstance, so it was never registered. The isRegistered check covers
     * that case.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    boolean pending = false;
    boolean visibleToUser = false;
    /**
     * Set to true by each requestTimeline call.
     */
    boolean requesting = false;
    /** Set at the top of the list until the next scroll away (HomeScrollListener). */
    boolean topReached = false;
    /** Null bodies already retried (TimelineResponseHandler retries one). */
    int emptyResponseRetries = 0;
    boolean hasResponse = false;
    int counter = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records the visibility that the pager reports before passing it to the superclass.
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing string arguments default to "". A missing tab_position reads as 0, which makes
        // the tab load as soon as its view is created.
        if (args != null) {
            tabPosition = args.getInt("tab_position");
            fenvifenMode = args.getInt("fenvifen_mode");
            endPoint = args.getString("end_point", "");
            title = args.getString("title", "");
            tag = args.getString("tag", "");
            childId = args.getString("child_id", "");
        }

        // Captures the current locale language so that refreshTexts can later notice a change.
        if (getActivity() != null) {
            String language = getActivity().getResources().getConfiguration().locale.getLanguage();
            {
                this.language = language;
                headerTitle = getActivity().getResources().getString(
                        R.string.all_group);
            }
        }

    }

    /**
     * Set by filterByGroup. It switches loadStatusesFromDb to queries that also match Id_group
     * against groupId.
     */
    private boolean hasGroupFilter = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole list is saved as one JSON string under "statusItems". onCreateView reads it
        // back with the same keys.
        outState.putString("statusItems", statusItems.toString());
        outState.putString("endPointFragment", endPoint);
        outState.putInt("fenvifenMode", fenvifenMode);
        outState.putString("fragmentTitle", title);
        outState.putString("TAG", tag);
        outState.putString("childId", childId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            try {
                // If the saved string is absent, the default "" makes JSONArray throw. The catch
                // then skips restoring endPoint, fenvifenMode, title, tag and childId too, so the
                // values read from the arguments in onCreate stay in place.
                statusItems = new JSONArray(
                        savedInstanceState.getString("statusItems", ""));
                endPoint = savedInstanceState.getString("endPointFragment");
                fenvifenMode = savedInstanceState.getInt("fenvifenMode");
                title = savedInstanceState.getString("fragmentTitle");
                tag = savedInstanceState.getString("TAG");
                childId = savedInstanceState.getString("childId");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // A null tag, for example one restored from a saved state that held null under "TAG",
        // becomes "Other". Both branches inflate the same layout, and this keeps the later
        // tag.equals calls from throwing.
        if (tag != null) {
            rootView = inflater.inflate(R.layout.activity_home, container, false);
        } else {
            tag = "Other";
            rootView = inflater.inflate(R.layout.activity_home, container, false);
        }
        try {
            View broadcast = rootView.findViewById(R.id.broadcast);
            filterLayout = (RelativeLayout) rootView.findViewById(R.id.layFilterGroups);
            // The group filter bar is shown only for the $Group tag.
            if (tag.equals("$Group")) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
            View filterClose = rootView.findViewById(R.id.close);
            View broadcastText = rootView.findViewById(R.id.txtBroadcast);
            filterText = (TextView) rootView.findViewById(R.id.textFilter);
            noPostTitle = (TextView) rootView.findViewById(R.id.tvNoPost1);
            noPostSubtitle = (TextView) rootView.findViewById(R.id.tvNoPost2);
            // Resets the static position shared with the activity. loadStatusesFromDb jumps to the
            // first row only while it is not 0.
            HomeTimelineActivity.currentPosition = 0;
            // Created once per instance. reloadTimeline creates it if this step failed or ran
            // without an activity.
            if (getActivity() != null && loadingHelper == null)
                loadingHelper = new ConnectionStateView(getActivity(), rootView, 100);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // swipeLayout and listView must be assigned before setupQuickReturn runs, because it
            // reads swipeLayout's layout params and sets the listener on listView.
            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
            listView = (LoadMoreListView) view.findViewById(R.id.ptr_listview);
            swipeLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);
            swipeLayout.setOnRefreshListener(this);
            if (HomeTimelineActivity.getInstance() != null) {
                if (HomeTimelineActivity.getInstance().timelineFragments != null) {
                    // With a single timeline the tab bar is hidden and only the footer auto-hides.
                    // That branch uses GroupLoadMoreBinder for the end of the list, while
                    // setupQuickReturn uses LoadMoreBinder.
                    if (HomeTimelineActivity.getInstance().timelineFragments.size() == 1) {

                        HomeTimelineActivity.getInstance().tabLayout
                                .setVisibility(View.GONE);
                        int padding = 0;
                        if (getActivity() != null)
                            padding = ViewUtils.dpToPx(getActivity(), 4);
                        // Footer travel is the pixel size of 4 dp plus the fab_bottom_scroll
                        // dimension. The padding stays 0 when no activity is attached.
                        int scrollYFloatingButton = padding
                                + getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
                        scrollListener = new QuickReturnBuilder(ScrollConfig.FOOTER)
                                .setFooterHeight(scrollYFloatingButton)
                                .setFooterView(timelineInterface.getHeaderView())
                                .setAutoHide(true)
                                .setScrollEndListener(new GroupLoadMoreBinder(this)).build();
                        listView.setOnScrollListener(scrollListener);
                    } else {

                        HomeTimelineActivity.getInstance().tabLayout
                                .setVisibility(View.VISIBLE);
                        setupQuickReturn(view);
                    }
                } else {
                    setupQuickReturn(view);
                }
            } else {

                setupQuickReturn(view);
            }
            // The adapter is attached after the scroll listener. Only tab position 0 starts
            // loading from here.
            listView.setAdapter(adapter);
            if (tabPosition == 0) {
                loadTimeline();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            {
                String messageEvent = "=> " + e.getMessage();
                AppUtils.noopAlt();
            }
        }
    }

    /**
     * Repeated calls do nothing once timelineLoaded is true. For $Group the filter click handlers
     * are wired after the reload starts.
     */
    public final void loadTimeline() {
        String messageEvent = tag + " => " + timelineLoaded;
        AppUtils.noopAlt();
        if (!timelineLoaded) {
            reloadTimeline();
            if (this.tag.equals("$Group")) {
                setupFilterClick();
            }
        }
    }

    /**
     * After a locale change the filter label goes back to the all_group text, which also drops any
     * "+name" label set by filterByGroup. It needs the view fields, so it only works after
     * onCreateView.
     */
    public final void refreshTexts() {
        if (getActivity() != null) {
            String language = getActivity().getResources().getConfiguration().locale.getLanguage();
            if (!this.language.equals(language)) {
                filterText.setText(getString(R.string.all_group));
                this.language = language;
            }
        }
        // The no-post texts are rewritten only when the title differs from the no_post_yet string.
        if (!noPostTitle.getText().toString().equals(getString(R.string.no_post_yet))) {
            noPostTitle.setText(getString(R.string.no_post_yet));
            noPostSubtitle.setText(getString(R.string.share_something_post));
        }
    }

    /**
     * Hides the activity's own loading progress and leaves room for the filter bar on $Group tabs.
     * Both the header and the footer auto-hide.
     */
    private void setupQuickReturn(View rootView) {
        if (HomeTimelineActivity.getInstance() != null)
            HomeTimelineActivity.getInstance().loadingProgress.setVisibility(View.GONE);
        final int tabHeight = getResources().getDimensionPixelSize(
                R.dimen.tab_height);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) swipeLayout
                .getLayoutParams();
        // For $Group the list starts below the filter bar height, and the refresh spinner rests at
        // tab height plus size_20. Other tags get no top margin and tab height plus size_24.
        if (tag.equals("$Group")) {
            final int tabHeightFilter = getResources().getDimensionPixelSize(
                    R.dimen.tab_height_filter);
            layoutParam.setMargins(0, tabHeightFilter, 0, 0);
            swipeLayout.setProgressViewOffset(false, 0,
                    tabHeight + getResources().getDimensionPixelSize(R.dimen.size_20));
        } else {
            layoutParam.setMargins(0, 0, 0, 0);
            swipeLayout.setProgressViewOffset(false, 0,
                    tabHeight + getResources().getDimensionPixelSize(R.dimen.size_24));
        }

        swipeLayout.setLayoutParams(layoutParam);
        // The broadcast view, the filter bar and the tab layout move together with the toolbar
        // while scrolling.
        ArrayList<View> scrollViewsGroup = new ArrayList<>();
        scrollViewsGroup.add(rootView.findViewById(R.id.broadcast));
        scrollViewsGroup.add(rootView.findViewById(R.id.layFilterGroups));
        scrollViewsGroup.add(timelineInterface.getSlidingTabLayout());
        int padding = 0;
        if (getActivity() != null)
            padding = ViewUtils.dpToPx(getActivity(), 4);
        int scrollYFloatingButton = padding
                + getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
        // setMinTranslation(-tabHeight) lets the header move up by at most one tab height.
        // HomeScrollListener receives the scroll offsets.
        scrollListener = new QuickReturnBuilder(ScrollConfig.HEADER_AND_FOOTER)
                .setHeaderView(timelineInterface.getToolbar())
                .setFloatingViews(scrollViewsGroup)
                .setMinTranslation(-tabHeight)
                .setFooterHeight(scrollYFloatingButton)
                .setFooterView(timelineInterface.getHeaderView())
                .setAutoHide(true)
                .setScrollEndListener(new LoadMoreBinder(this)).setOffsetListener(new HomeScrollListener(this)).build();
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Needs both rootView and an attached activity; otherwise it does nothing. It first shows the
     * newest 20 cached rows and then starts a network refresh through onRefresh.
     */
    private synchronized void reloadTimeline() {
        if (rootView != null && getActivity() != null) {
            if (loadingHelper == null)
                loadingHelper = new ConnectionStateView(getActivity(), rootView, 100);
            loadingHelper.showLoading();
            loadStatusesFromDb(false, true);
            adapter.notifyDataSetChanged();
            if ((tag.equals("$Group") || tag
                    .equals("$CustomGroup"))) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
            // The loader is hidden only when the cache gave at least one row. With an empty cache
            // it stays visible while the request runs.
            if (statusItems.length() > 0) {
                bottomId = statusItems.length() == 0 ? 0
                        : statusItems.optJSONObject(
                        statusItems.length() - 1).optInt(
                        "id");
                loadingHelper.hideLoading();
            }
            onRefresh();
        }
    }

    /**
     * Unlike onRefresh, this keeps lastStatusId and useLocalCache as they are. pullRefresh marks
     * the refresh as one the user started.
     */
    public final void scrollToTopAndRefresh() {
        try {
            listView.clearFocus();
            pullRefresh = true;
            listView.requestFocusFromTouch();
            listView.setSelection(0);
            listView.requestFocus();

            // requestTimeline(false) already turns the swipe spinner on when swipeLayout exists,
            // so the setRefreshing call after it repeats that.
            requestTimeline(false);
            AppUtils.noopAlt();
            swipeLayout.setRefreshing(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            {
                String messageEvent = "=> " + e.getMessage();
                AppUtils.noopAlt();
            }
        }
    }

    /**
     * When the app-wide errorCount is exactly 1, the shown list is dropped before the request. A
     * positive fromStatusId becomes lastStatusId minus one, so the "greater than" query still
     * includes that status. For example, 500 gives lastStatusId 499, and Status_id > 499 matches
     * 500.
     */
    public final void refreshFromPosition(boolean noCache, int fromStatusId) {
        if (FenvifenApplication.getInstance().errorCount == 1) {
            statusItems = new JSONArray();
        }
        String messageEvent = "cek " + FenvifenApplication.getInstance().errorCount;

        messageEvent = "true" + " => " + fromStatusId;
        AppUtils.noopAlt();
        if (fromStatusId > 0) {
            lastStatusId = --fromStatusId;
        }

        useLocalCache = true;
        requestTimeline(false);
        AppUtils.noopAlt();
    }

    /**
     * Resets the app-wide errorCount to 0 and marks the fragment as requesting. When cacheFile is
     * false and the view exists, the refresh spinner is shown.
     */
    public final synchronized void requestTimeline(boolean cacheFile) {
        requesting = true;
        FenvifenApplication.getInstance().errorCount = 0;
        if (!cacheFile && swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
        long startTime = System.currentTimeMillis();
        {
            String messageEvent = "benchmark requestAPI | Start : "
                    + startTime;
            AppUtils.noop();
        }
        final TimelineFragment instance = TimelineFragment.this;
        // The signed request and its listener carry this fragment and the cacheFile flag. The
        // listener handles the response.
        RequestSigner requestSigner = new RequestSigner("timeline");
        TimelineRequestListener requestListener = new TimelineRequestListener(instance, cacheFile);
        requestSigner.prepareRequest(requestListener);
    }

    /**
     * Deletes or adds the tab row for a custom group. For example, groupId 5 gives 2147483647 + 5,
     * which wraps to -2147483644 before the cast to long. The delete query computes the same int,
     * so the two paths agree on the id.
     */
    public final void updateCustomGroupInfo(int groupId, String title, boolean isDeleted) {
        TimelineFragmentInfoDao tabDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
        if (isDeleted) {
            // ids of custom group tabs are the group id shifted by Integer.MAX_VALUE (int arithmetic)
            List<TimelineFragmentInfo> temp = tabDao
                    .queryBuilder()
                    .orderAsc(TimelineFragmentInfoDao.Properties.Order).where(

                            TimelineFragmentInfoDao.Properties.Id.eq(
                                    groupId + Integer.MAX_VALUE)).limit(1).list();
            if (temp.size() > 0) {
                tabDao.delete(temp.get(0));
                customGroups.remove(temp.get(0));
            }
        } else {
            // insertOrReplace overwrites a row that has the same id. Adding the same group twice
            // therefore keeps one database row but puts two entries in customGroups.
            TimelineFragmentInfo tab = new TimelineFragmentInfo();
            tab.setId((long) (Integer.MAX_VALUE + groupId));
            tab.setFragment_id(groupId);
            tab.setParent_id(3);
            tab.setOrder(0);
            tab.setTitle(title);
            tab.setUsed(false);
            tab.setTAG("$CustomGroup");
            tab.setMODE(100);
            customGroups.add(tab);
            tabDao.insertOrReplace(tab);
        }
    }

    /**
     * Looks the views up again if onCreateView did not set them. Each listener is wired in its own
     * try block, so a failure on the label does not stop the bar from getting its click handler.
     */
    public final void setupFilterClick() {

        try {
            if (filterText == null)
                filterText = (TextView) rootView.findViewById(R.id.textFilter);
            filterText.setOnClickListener(new FilterKomunitasClickListener(this));
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            if (filterLayout == null)
                filterLayout = (RelativeLayout) rootView.findViewById(R.id.layFilterGroups);
            filterLayout.setOnClickListener(new FilterKomunitasOpenListener(this));

        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private String groupId;

    /**
     * A null gid becomes the string "null" through String.valueOf(Object). Later
     * loadStatusesFromDb calls use the group filter, because hasGroupFilter stays true.
     */
    public final void filterByGroup(Integer gid, String name) {
        groupId = String.valueOf(gid);
        this.hasGroupFilter = true;

        final TimelineFragment _instance = this;
        swipeLayout.setRefreshing(true);
        AppUtils.showKeyboard(getActivity(), rootView);
        // Starts a signed "timeline" request whose listener carries the group name. The label
        // changes right after, for example "Sports" becomes "+Sports".
        RequestSigner request = new RequestSigner("timeline");
        GroupTimelineRequestListener requestListener = new GroupTimelineRequestListener(_instance, name);
        request.prepareRequest(requestListener);
        filterText.setText(String.format("%s%s", "+", name));
        headerTitle = getString(R.string.posting_ke_) + " +"
                + name;

    }

    /**
     * Runs on the main thread. The event's position is read as a post id, and its count chooses
     * how the JSON in its title is merged into each list entry with that id. The loop keeps going
     * after a match, so entries with the same id are all updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem item) {
        AppUtils.noop();
        JSONObject status;
        int postId = item.getPosition();
        if (postId > 0) {
            AppUtils.noop();
            for (int index = 0; index < statusItems.length(); index++) {
                status = statusItems.optJSONObject(index);
                if (status.optInt("id") == postId) {
                    final String messageEvent = "TimelineFragment:onEvent(): postId :" + postId;
                    AppUtils.noop();
                    JSONObject reuslt = new JSONObject();
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // For TAB_HOME the payload is only parsed into a local array and never
                        // stored, so the entry is left unchanged. A malformed payload is logged.
                        if (item.getCount() == TabItem.TAB_HOME) {
                            reuslt = new JSONObject(item.getTitle());
                            jsonArray.put(reuslt);
                            AppUtils.noopAlt();
                        } else if (item.getCount() == TabItem.TAB_FOLLOWING) {
                            reuslt = new JSONObject(item.getTitle());
                            jsonArray = new JSONArray();
                            jsonArray.put(reuslt);
                            status.put("conversation", jsonArray);
                            JSONObject statInfo = status.optJSONObject("statistic");
                            status.put("statistic", statInfo);
                            AppUtils.noopAlt();
                        } else if (item.getCount() == TabItem.TAB_FOLLOWERS) {
                            JSONObject updated = new JSONObject(item.getTitle());
                            JSONObject post = updated.optJSONObject("statistic");
                            final int voteUpId = post.optInt("vote_up", 0);
                            final int voteDownId = post.optInt("vote_down", 0);

                            JSONObject statInfo = status.optJSONObject("statistic");
                            statInfo.put("vote_up", voteUpId);
                            statInfo.put("vote_down", voteDownId);
                            status.put("statistic", statInfo);
                            AppUtils.noopAlt();
                        } else if (item.getCount() == TabItem.TAB_STREAMS) {
                            AppUtils.noopAlt();
                        } else if (item.getCount() == 0) {
                            reuslt = new JSONObject(item.getTitle());
                            JSONObject post = reuslt.optJSONObject("post");
                            JSONObject statInfo = post.optJSONObject("statistic");
                            status.put("statistic", statInfo);
                            if (statInfo.optInt("reply") > 0) {
                                jsonArray = post.optJSONArray("conversation");
                                status.put("conversation", jsonArray);
                            }

                            AppUtils.noopAlt();
                        } else if (item.getCount() == TabItem.TAB_PROFILE) {
                            reuslt = new JSONObject(item.getTitle());
                            status.put("statistic", reuslt.optJSONObject("statistic"));
                            status.put("action_list", reuslt.optJSONObject("action_list"));
                            status.put("action", reuslt.optJSONObject("action"));
                            AppUtils.noop();
                        } else {
                            AppUtils.noopAlt();
                        }

                        // Writes the changed object back at the same index. The object was already
                        // changed in place, so only the slot is reassigned.
                        statusItems.put(index, status);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // With no post id, a TAB_FOLLOWING event on an empty list that is not refreshing calls
            // AppUtils.showKeyboard.
            AppUtils.noopAlt();
            if (item.getCount() == TabItem.TAB_FOLLOWING) {
                if (statusItems.length() == 0 && !swipeLayout.isRefreshing()) {
                    AppUtils.showKeyboard(getActivity(), rootView);
                }
            }
        }


    }

    /**
     * Runs on the fragment's monitor, as do requestTimeline and loadStatusesFromDb. An exception
     * on one item is caught, so that item is skipped and the rest are still stored.
     */
    public final synchronized void saveStatuses(JSONArray items) {
        StatusesDao statusDao = FenvifenApplication.getInstance()
                .getStatusesDao();
        // only the first 20 items of a response are stored
        for (int index = 0; index < items.length() && index < 20; index++) {
            JSONObject item = items.optJSONObject(index);
            if (item != null) {
                try {
                    // && binds tighter than ||, so an item passes with a positive id, or with a
                    // "post" array and a positive group id. If the id check fails and "group" is
                    // missing, optJSONObject returns null, and the exception drops the item.
                    if (item.optInt("id") > 0
                            || item.optJSONArray("post") != null && item.optJSONObject("group").optInt("id") > 0) {
                        Statuses status;
                        // With the local cache on, an existing row with the same status id, user
                        // and tag is updated instead of a new entity being built. The query runs
                        // twice, once for the size check and once for the row.
                        if (useLocalCache) {
                            QueryBuilder<Statuses> queryBuilder = statusDao.queryBuilder();
                            queryBuilder
                                    .where(StatusesDao.Properties.Status_id.eq(
                                            item.optInt("id")),
                                            StatusesDao.Properties.User_id.eq(
                                                    UserProfile.uid),
                                            StatusesDao.Properties.Tag.eq(tag)
                                    );
                            if (queryBuilder.list().size() == 0) {
                                status = new Statuses();
                                status.setStatus_id(item.optInt("id"));
                                status.setUser_id(UserProfile.uid);
                                status.setTag(tag);
                            } else {
                                status = queryBuilder.list().get(0);
                            }
                        } else {
                            status = new Statuses();
                            status.setStatus_id(item.optInt("id"));
                            status.setUser_id(UserProfile.uid);
                            status.setTag(tag);
                        }
                        // The stored fields follow the tag. $CustomGroup keeps group and room ids,
                        // $CustomHashtag keeps streamId, and $Group and $user keep text_url
                        // instead of text. For $user, the author id also goes into Id_stream,
                        // which the $user queries match against childId.
                        if (tag.equals("$CustomGroup")) {
                            status.setId_group(item.optJSONObject("group").optInt("id"));
                            status.setId_room(item.optJSONObject("group").optInt("room_id"));
                            status.setAuthor_id(item.optJSONObject("author").optInt("id"));
                            status.setText(item.optString("text"));
                            status.setJson(item.toString());
                            statusDao.insertOrReplace(status);
                        } else if (tag.equals("$CustomHashtag")) {
                            status.setId_stream(streamId);
                            status.setAuthor_id(item.optJSONObject("author").optInt("id"));
                            status.setText(item.optString("text"));
                            status.setJson(item.toString());
                            statusDao.insertOrReplace(status);
                        } else if (tag.equals("$Group")) {
                            status.setAuthor_id(item.optJSONObject("author").optInt("id"));
                            status.setId_group(item.optJSONObject("group").optInt("id"));
                            status.setText(item.optString("text_url"));
                            status.setJson(item.toString());
                            statusDao.insertOrReplace(status);
                        } else if (tag.equals("$user")) {
                            status.setAuthor_id(item.optJSONObject("author").optInt("id"));
                            status.setId_stream(item.optJSONObject("author").optInt("id"));
                            status.setText(item.optString("text_url"));
                            status.setJson(item.toString());
                            statusDao.insertOrReplace(status);
                        } else {
                            status.setAuthor_id(item.optJSONObject("author").optInt("id"));
                            status.setText(item.optString("text"));
                            status.setJson(item.toString());
                            statusDao.insertOrReplace(status);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * With forLoadMore false, it reloads or merges rows at the top of the list. With forLoadMore
     * true, it appends every stored row older than bottomId. newest caps the first refresh query
     * at 20 rows. Every path then recomputes bottomId and lastStatusId from the ends of the list.
     */
    public final synchronized void loadStatusesFromDb(boolean forLoadMore, boolean
            newest) {
        long time = System.currentTimeMillis();
        StatusesDao statusDao = FenvifenApplication.getInstance()
                .getStatusesDao();
        QueryBuilder<Statuses> queryBuilder1 = statusDao.queryBuilder();
        QueryBuilder<Statuses> queryBuilder2 = statusDao.queryBuilder();
        // queryBuilder1 reads the main page, bounded below by bottomId where the tag adds that
        // bound. queryBuilder2 reads only rows newer than lastStatusId for merging.
        if (!forLoadMore) {
            if (tag.equals("$CustomGroup")) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_group.eq(
                                        Integer.parseInt(childId == null ? "0" : childId)),
                                StatusesDao.Properties.Status_id.ge(bottomId
                                )

                        );
                queryBuilder2
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_group.eq(
                                        Integer.parseInt(childId)),

                                StatusesDao.Properties.Status_id.gt(
                                        lastStatusId)
                        );
            } else if (tag.equals("$CustomHashtag")) {

                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.ge(bottomId

                                )
                        );
                queryBuilder2
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.gt(
                                        lastStatusId)
                        );
            } else if (tag.equals("$user")) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.ge(bottomId

                                )
                        );
                queryBuilder2
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.gt(
                                        lastStatusId)
                        );
            } else {
                if (hasGroupFilter) {
                    // Clearing the list sends the code to the full-rebuild branch below, because
                    // the merge test needs a non-null list. queryBuilder2 stays without conditions
                    // here and is not read.
                    statusItems=null;
                    queryBuilder1
                            .where(StatusesDao.Properties.User_id.eq(
                                    UserProfile.uid),
                                    StatusesDao.Properties.Tag.eq(tag),
                                    StatusesDao.Properties.Id_group.eq(groupId),
                                    tag.equals("$Group") ? StatusesDao.Properties.Id_group
                                            .isNotNull() : StatusesDao.Properties.Id_group
                                            .isNull()


                            );
                } else {
                    // Without a group filter, the main query for these tags has no bottomId bound.
                    // Only the newest limit caps it.
                    queryBuilder1
                            .where(StatusesDao.Properties.User_id.eq(
                                    UserProfile.uid),
                                    StatusesDao.Properties.Tag.eq(tag),
                                    tag.equals("$Group") ? StatusesDao.Properties.Id_group
                                            .isNotNull() : StatusesDao.Properties.Id_group
                                            .isNull()

                            );
                    queryBuilder2
                            .where(StatusesDao.Properties.User_id.eq(
                                    UserProfile.uid),
                                    StatusesDao.Properties.Tag.eq(tag),
                                    tag.equals("$Group") ? StatusesDao.Properties.Id_group
                                            .isNotNull() : StatusesDao.Properties.Id_group
                                            .isNull(),
                                    StatusesDao.Properties.Status_id.gt(
                                            lastStatusId)
                            );
                }

            }
            queryBuilder1.orderDesc(StatusesDao.Properties.Status_id);
            queryBuilder2.orderDesc(StatusesDao.Properties.Status_id);
            if (newest) {
                queryBuilder1.limit(20);
            }
            List<Statuses> statuses = queryBuilder1.list();
            // lastDb is true when even the oldest row of the fetched page is newer than the first
            // shown entry, so the page does not overlap the list. For example, with 120 first on
            // screen and a page of 160 down to 141, 141 > 120, and the list is replaced.
            boolean lastDb = (statuses.size() > 0
                    ? statuses.get(statuses.size() - 1).getStatus_id().intValue() : 0L) > lastStatusId;
            // Merging needs a non-empty list and the local cache off. Otherwise the list is
            // rebuilt from the main query.
            if ((statusItems != null && statusItems.length() != 0 && !useLocalCache)) {
                if (lastDb) {
                    com.fenvifen.fenvifen.objects.Statuses.deleteStatuses(statusItems);
                    statusItems = new JSONArray();
                    statuses = queryBuilder1.list();
                    for (Statuses stat : statuses) {
                        statusItems.put(new PostJsonMapper()
                                .parsePost(stat.getJson(), true));
                    }
                } else {
                    statuses = queryBuilder2.list();
                    JSONArray mergeArray = new JSONArray();
                    for (int index = 0; index < statuses.size(); index++) {
                        try {
                            JSONObject json = new PostJsonMapper()
                                    .parsePost(
                                            statuses.get(index).getJson(), true);
                            mergeArray.put(json);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    for (int index = 0; index < statusItems.length(); index++) {
                        try {
                            mergeArray.put(new JSONObject(statusItems.get(
                                    index).toString()));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    statusItems = mergeArray;
                }
            } else {
                statusItems = new JSONArray();
                statuses = queryBuilder1.list();
                for (Statuses stat : statuses) {
                    JSONObject conversation = new PostJsonMapper()
                            .parsePost(stat.getJson(), true);
                    // Keeps the stored "url" array on the parsed post, reading it from the raw
                    // JSON of the row.
                    try {
                        JSONObject statusConversations = new JSONObject(
                                stat.getJson());
                        if (statusConversations.optJSONArray("url") != null) {
                            conversation.put("url",
                                    statusConversations
                                            .optJSONArray("url"));
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    statusItems.put(conversation);
                }
            }
        } else {
            if (tag.equals("$CustomGroup")) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_group.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.lt(bottomId
                                )
                        );
            } else if (tag.equals("$CustomHashtag")) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.lt(bottomId
                                )
                        );
            } else if (tag.equals("$user")) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_stream.eq(
                                        Integer.parseInt(childId)),
                                StatusesDao.Properties.Status_id.lt(bottomId
                                )
                        );
            } else if (hasGroupFilter) {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                StatusesDao.Properties.Id_group.eq(groupId),
                                tag.equals("$Group") ? StatusesDao.Properties.Id_group
                                        .isNotNull() : StatusesDao.Properties.Id_group
                                        .isNull(),
                                StatusesDao.Properties.Status_id.lt(bottomId
                                )
                        );
            } else {
                queryBuilder1
                        .where(StatusesDao.Properties.User_id.eq(
                                UserProfile.uid),
                                StatusesDao.Properties.Tag.eq(tag),
                                tag.equals("$Group") ? StatusesDao.Properties.Id_group
                                        .isNotNull() : StatusesDao.Properties.Id_group
                                        .isNull(),
                                StatusesDao.Properties.Status_id.lt(bottomId
                                )
                        );

            }
            // Rows are read newest first and appended. With no limit, one load-more call adds
            // every older stored row.
            queryBuilder1.orderDesc(StatusesDao.Properties.Status_id);
            List<Statuses> statuses = queryBuilder1.list();

            for (int index = 0; index < statuses.size(); index++) {
                statusItems.put(new PostJsonMapper().parsePost(statuses.get(index).getJson(), true));
                if (bottomId > statuses.get(index).getStatus_id().intValue()) {
                    bottomId = statuses.get(index).getStatus_id().intValue();
                }
            }
        }
        // The ends of the list set both bounds, 0 for an empty list. The minimum tracked in the
        // load-more loop is overwritten here.
        bottomId = statusItems.length() == 0 ? 0 : statusItems
                .optJSONObject(statusItems.length() - 1).optInt("id");


        lastStatusId = statusItems.length() == 0 ? 0 : statusItems
                .optJSONObject(0).optInt("id");
        {

            String messageEvent = "test-duplicate:bottomId:bottomId:" + bottomId;
            AppUtils.noop();
            messageEvent = "test-duplicate:bottomId:lastStatusID:" + lastStatusId;
            AppUtils.noop();
        }

        adapter.notifyDataSetChanged();
        // Only a refresh jumps back to the first row, and only when the activity's currentPosition
        // is not 0.
        if (!forLoadMore && HomeTimelineActivity.currentPosition != 0) {
            listView.setSelection(0);
            AppUtils.noop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called by the swipe gesture and by reloadTimeline. It resets lastStatusId so that the next
     * merge treats every stored row as new. It also turns the local cache on and requests without
     * the cache file.
     */
    @Override
    public void onRefresh() {
        try {
            refreshing = true;
            // This call comes first, so while listView is still null the NullPointerException is
            // caught, and neither the reset nor the request happens.
            listView.onLoadMoreComplete();
            lastStatusId = 0;
            useLocalCache = true;
            requestTimeline(false);

            AppUtils.noopAlt();
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the list already holds entries, for example after a restore, the loading view is
        // hidden.
        if (statusItems != null) {
            if (statusItems.length() > 0) {
                if (loadingHelper != null) {
                    loadingHelper.hideLoading();
                }
            }
        }
    }

    /**
     * Records the first id before removing the matching entries, then requests again with the
     * local cache off. On an empty list optJSONObject(0) is null, the NullPointerException is
     * caught, and lastStatusId keeps its old value.
     */
    public final void removeStatus(boolean fromNotification, int sid) {
        try {
            lastStatusId = statusItems.optJSONObject(0).optInt("id");
        } catch (NullPointerException e){
            ThrowableExtension.printStackTrace(e);
        }
        useLocalCache = false;
        for (int index = 0; index < statusItems.length(); index++) {
            if (statusItems.optJSONObject(index).optInt("id") == sid) {
                statusItems.remove(index);
            }
        }
        requestTimeline(false);
        AppUtils.noopAlt();
    }
}

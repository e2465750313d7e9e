/*
 * Shows a group's sticky bulletin posts, first from the local Statuses cache and then refreshed
 * from the server. onCreate reads the group from the intent, wires the toolbar, swipe refresh and
 * load-more, then starts BulletinLoaderThread. The thread's result comes back on the main thread
 * through `handler`, which creates the adapter, sets lastStatusId to the oldest cached id and
 * calls loadTimeline. loadTimeline fetches the newest sticky posts, stores them with saveStatuses
 * and re-queries the cache into `statuses`. Load-more sends lastStatusId as a cursor and appends
 * older rows through loadStickyStatuses. groupId and lastStatusId are static, so the loader thread
 * and every instance share them.
 */
package com.fenvifen.fenvifen.group.timeline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PanggungUtamaPassing;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class GroupBulletinActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public GroupBulletinActivity() {
    }

    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    BulletinAdapter adapter;
    ConnectionStateView stateHelper;
    String groupName = "";
    /**
     * Static so BulletinLoaderThread can read it without a reference to the activity. It is set in
     * onCreate before that thread starts.
     */
    static int groupId;
    String currentGroupName;
    int currentGroupId;
    PanggungUtamaActivity panggungActivity;

    @Override
    public void onResume() {
        super.onResume();
        FenvifenApplication.getInstance().trackScreen("Group - Pengumuman");
    }

    @Override
    protected final void onConnectivityChanged(boolean loading) {
    }

    /**
     * Appends cached sticky rows of this group whose id is below lastStatusId, then lowers
     * lastStatusId to the smallest id appended. This query has no tag condition and no limit. For
     * example, with lastStatusId 500 and cached ids 480 and 470, both are appended and
     * lastStatusId becomes 470.
     */
    public final void loadStickyStatuses() {
        QueryBuilder<Statuses> q = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
        q.where(StatusesDao.Properties.Id_group.eq(groupId), StatusesDao.Properties.Is_sticky.eq(1), StatusesDao.Properties.Status_id.lt(lastStatusId));
        q.orderDesc(StatusesDao.Properties.Status_id);
        List<Statuses> tmp = q.list();
        for (int i = 0; i < tmp.size(); i++) {
            statuses.add(tmp.get(i));
            if (lastStatusId > tmp.get(i).getStatus_id()) {
                lastStatusId = tmp.get(i).getStatus_id();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Load-more state is closed out before the full reload, so a paging request in progress
        // does not leave the footer stuck.
        listView.onLoadMoreComplete();
        loadTimeline();
    }

    @Override
    public void onStop() {
        super.onStop();
        View vx;
        // lastState holds a view id. Audio is stopped only when that id resolves in this activity
        // to a StatusItemViewNew, for example a bulletin row, whose ids are status ids.
        if ((vx = findViewById(FenvifenApplication.getInstance().lastState)) != null && vx instanceof StatusItemViewNew) {
            ((StatusItemViewNew) vx).stopAudio();
        }
    }

    /**
     * The oldest status id currently shown, or 0 when nothing is shown. It is the lower bound for
     * the cache queries and the paging cursor for load-more.
     */
    static int lastStatusId;

    /**
     * Each JSON item with a positive "id" becomes a Statuses row tagged "bulletin", marked sticky
     * and owned by UserProfile.uid. Group and room ids come from its nested "group" object.
     * insertOrReplace means a post fetched twice overwrites its earlier row instead of duplicating
     * it.
     */
    public static void saveStatuses(JSONArray items, boolean sticky) {
        StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
        for (int i = 0; i < items.length(); i++) {
            JSONObject status = items.optJSONObject(i);
            if (status == null || status.optInt("id") <= 0) {
                continue;
            }
            Statuses s = new Statuses();
            s.setStatus_id(status.optInt("id"));
            s.setUser_id(UserProfile.uid);
            s.setTag("bulletin");
            s.setId_group(status.optJSONObject("group").optInt("id"));
            s.setId_room(status.optJSONObject("group").optInt("room_id"));
            s.setIs_sticky(1);
            s.setText(status.optString("text"));
            s.setJson(status.toString());
            dao.insertOrReplace(s);
        }
    }

    /**
     * Backs the adapter. The handler and loadTimeline replace it outright, while
     * loadStickyStatuses appends to it.
     */
    List<Statuses> statuses = new ArrayList<Statuses>();

    public final void loadTimeline() {
        if (statuses.size() == 0) {
            // The full-screen spinner is shown only when there is nothing to show yet. A refresh
            // over existing rows relies on the swipe indicator instead.
            stateHelper.showLoading();
        }
        AppUtils.hideEmptyView(GroupBulletinActivity.this, rootView);
        final RequestSigner signer = new RequestSigner("timeline");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String encParams, String key) {
                // The request carries no paging cursor, so it asks for the newest sticky posts.
                // The room id comes from GroupTimelinePagerActivity and is sent only when nonzero.
                new ApiClient().restAdapter.create(TimelineAPI.class).getGroupSticky(encParams, key, UserProfile.user_key, groupName, GroupTimelinePagerActivity.getCurrentRoomId() != 0 ? String.valueOf(GroupTimelinePagerActivity.getCurrentRoomId()) : null, null, "100", null, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // Both indicators are cleared here, so they stop whatever the outcome of
                        // the request.
                        stateHelper.hideLoading();
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Errors are surfaced as a screen state only when the list is empty.
                        // Otherwise the cached rows stay visible.
                        int count = statuses.size();
                        if (count == 0) {
                            stateHelper.showError();
                        }
                        super.failure(error);
                    }

                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject result = new JSONObject(s);
                            if (result.optInt("status") == 200) {
                                JSONArray items = result.optJSONArray("results");
                                if (items != null) {
                                    saveStatuses(items, true);
                                    QueryBuilder<Statuses> q = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
                                    // Reloading from the cache, not from `items`, merges the fresh
                                    // posts with older cached ones. Every bulletin row down to the
                                    // old lastStatusId is kept. With lastStatusId 300 and new
                                    // posts 520 to 410, the list becomes every cached id from 520
                                    // down to 300.
                                    q.where(StatusesDao.Properties.Tag.like("bulletin"), StatusesDao.Properties.Id_group.eq(groupId),
                                            StatusesDao.Properties.Is_sticky.eq(1), StatusesDao.Properties.Status_id.ge(lastStatusId));
                                    q.orderDesc(StatusesDao.Properties.Status_id);
                                    statuses = q.list();
                                    adapter.notifyDataSetChanged();
                                    // This resets the paging cursor to the oldest row now shown,
                                    // or to 0 for an empty result.
                                    lastStatusId = (statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id());
                                    adapter.notifyDataSetChanged();
                                    int itemSize = items.length();
                                    // More pages are offered only when the server returned at
                                    // least 20 items. For example, 20 enables load-more and 19
                                    // disables it.
                                    listView.setCanLoadMore(itemSize > 19);
                                }
                            } else if (result.optInt("status") == 204 && statuses.size() == 0) {
                                AppUtils.showEmptyResultView(GroupBulletinActivity.this, rootView, emptyViewType, "GroupBulletinActivity");
                            }
                            swipeRefresh.setRefreshing(false);
                            listView.onLoadMoreComplete();
                        } catch (JSONException e) {
                        }

                        super.success(s, response);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String tag) {

            }
        });
    }

    // Receives the cached bulletin statuses read by BulletinLoaderThread
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cached list replaces `statuses` before the adapter is built, because the
            // adapter's constructor checks whether the list is empty.
            statuses = (List<Statuses>) msg.obj;
            adapter = new BulletinAdapter(GroupBulletinActivity.this);
            listView.setAdapter(adapter);
            // lastStatusId takes the oldest cached id, so the network reload that follows keeps
            // every cached row from there upward.
            lastStatusId = (statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id());
            loadTimeline();
        }
    };

    /**
     * Assigned at the end of onCreate and used by the adapter and by the empty-view calls.
     */
    View rootView;

    @Override
    protected void onDestroy() {
        // This pairs with the register call in onCreate, so the event bus releases this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Toolbar toolbar;
    private CommunityFabController fabController;

    private BulletinLoaderThread loaderThread;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An EXIT extra ends the activity, kills the whole process, and skips all setup below.
            if (extras.getBoolean("EXIT")) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            } else if (extras.getBoolean("NOTIFICATION") && AppConstants.notificationShown) {
                AppConstants.notificationShown = false;
                Intent i = new Intent(GroupBulletinActivity.this, HomeNotifikasi.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if (extras.getBoolean("SEND_DRAFT")) {
                String id = extras.getString("DRAFT_ID");
                // A draft id of "0" or "" does not open the draft list.
                if (!"0".equals(id) && !"".equals(id)) {
                    Intent i = new Intent(GroupBulletinActivity.this, DraftListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("DRAFT_ID", String.valueOf(id)).putExtra("SEND_DRAFT", true);
                    startActivity(i);
                }

            }
        }
        setContentView(R.layout.activity_timeline_bookmark);

        fabController = new CommunityFabController(this, R.id.fab);
        fabController.fab.setVisibility(View.GONE);

        // The id is written to the static field before the loader thread starts, because that
        // thread reads it.
        groupId = getIntent().getIntExtra("groupId", 0);
        groupName = getIntent().getStringExtra("groupName");

        getIntent().getStringExtra("group_size");

        getIntent().getStringExtra("currentRoomName");

        getIntent().getIntExtra("currentRoomId", 0);
        getIntent().getStringExtra("groupRoomJson");
        currentGroupName = groupName;
        currentGroupId = groupId;

        getIntent().getIntExtra("curent_page", 0);

        getIntent().getStringExtra("currentRoomName");

        getIntent().getIntExtra("events_upcoming_count", 0);

        getIntent().getIntExtra("is_follow", 0);

        getIntent().getIntExtra("is_owner", 0);
        getIntent().getIntExtra("is_admin", 0);

        getIntent().getIntExtra("member_count", 0);

        getIntent().getIntExtra("invitation_policy", 0);

        getIntent().getIntExtra("group_requests", 0);


        getIntent().getStringExtra("groupRoomJson");
        try {
            new JSONArray(getIntent().getStringExtra("roomList"));
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        if ("panggung".equalsIgnoreCase(groupName)) {
            toolbar.setTitle("Panggung");
        } else {
            toolbar.setTitle("+" + groupName);
        }
        toolbar.setSubtitle(getString(R.string.bulletin_board));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a group name there is nothing to query, so the activity finishes. In that case
        // the list, refresh and loader are never set up.
        if (groupName != null && !groupName.isEmpty()) {
            Streams.Save(groupName);

            stateHelper = new ConnectionStateView(this, 100);

            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
            listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
            fabController.setListView(listView);
            fabController.attachScrollListener(true);
            // The FAB gets the group's profile only if GroupProfileActivity currently holds both
            // an instance and loaded profile data.
            if (GroupProfileActivity.instance != null && GroupProfileActivity.profileData != null) {
                fabController.setGroupProfile(GroupProfileActivity.profileData);
            }
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    final GroupBulletinActivity activity = GroupBulletinActivity.this;
                    final RequestSigner signer = new RequestSigner("timeline");
                    signer.prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String encParams, String key) {
                            // A cursor of 0 is sent as null, which is the same request
                            // loadTimeline makes.
                            String lasts = lastStatusId > 0 ? String.valueOf(lastStatusId) : null;
                            new ApiClient().restAdapter.create(TimelineAPI.class).getGroupSticky(encParams, key, UserProfile.user_key, activity.groupName, GroupTimelinePagerActivity.getCurrentRoomId() != 0 ? String.valueOf(GroupTimelinePagerActivity.getCurrentRoomId()) : null, lasts, "100", null, new ApiCallback<String>() {
                                @Override
                                public void onFinish() {
                                    activity.listView.setCanLoadMore(false);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure nothing was appended, so the cursor goes back to
                                    // the oldest row actually shown.
                                    lastStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                    super.failure(error);
                                }

                                @Override
                                public void success(String s, Response response) {
                                    if (s != null) {
                                        try {
                                            JSONObject result = new JSONObject(s);
                                            int status = result.optInt("status");
                                            if (status == 200) {
                                                JSONArray items = result.optJSONArray("results");
                                                if (items != null) {
                                                    saveStatuses(items, true);
                                                    // The rows just saved are read back from the cache
                                                    // and appended below the current list. This also
                                                    // moves lastStatusId down for the next page.
                                                    activity.loadStickyStatuses();
                                                    int itemSize = items.length();
                                                    activity.listView.setCanLoadMore(itemSize > 19);
                                                }
                                                activity.listView.disableLoadmore();
                                                activity.listView.onLoadMoreComplete();
                                            } else if (status == 204) {
                                                // For a 204, an empty list gets a message, while a
                                                // non-empty list means paging has reached its end
                                                // and load-more is shut down.
                                                if (activity.adapter.getCount() == 0) {
                                                    activity.stateHelper.showMessage(activity.getString(R.string.empty_data), "", false, null);
                                                } else {
                                                    activity.listView.disableLoadmore();
                                                    activity.listView.shutDownLoadMore();
                                                }
                                            }
                                            activity.swipeRefresh.setRefreshing(false);
                                        } catch (JSONException e) {
                                            // A body that is not valid JSON is handled like a
                                            // failure: the cursor returns to the oldest shown row.
                                            lastStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                        }
                                    } else {
                                        lastStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                    }
                                    super.success(s, response);
                                }
                            });

                        }

                        @Override
                        public void onRequestFailed(Throwable t, String tag) {

                        }
                    });
                }
            });

            // The cached rows are read off the main thread. The adapter is created only when the
            // result reaches `handler`.
            loaderThread = new BulletinLoaderThread(handler);
            loaderThread.start();

        } else {
            GroupBulletinActivity.this.finish();
        }
        rootView = findViewById(R.id.root_v_timeline);
    }

    @Subscribe
    public void subscribeClassPanggungUtamaActivity(PanggungUtamaPassing panggungUtamaPassing) {
        if (panggungUtamaPassing != null) {
            if (panggungUtamaPassing.tag.equals(GroupBulletinActivity.class.getSimpleName())) {
                panggungActivity = panggungUtamaPassing.panggungUtamaActivity;
            }
        }
    }
}

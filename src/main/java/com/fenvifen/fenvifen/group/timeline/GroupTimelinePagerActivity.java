/*
 * Shows one group's status timeline, filtered to one room, in a swipe-to-refresh list that loads
 * further pages as it scrolls. onCreate reads the group and room from intent extras, builds the
 * toolbar and room list, wires the scroll and load-more listeners, starts a loader thread with a
 * handler, and fetches the first page. Replies from the timeline API are written through
 * saveStatuses into the StatusesDao, then read back filtered by tag, group and room in descending
 * status-id order. nextStatusId holds the id of the last (oldest) row shown and is the cursor for
 * the next page. Group, room and cursor are static, so they are shared with every other instance
 * and with callers of getInstance; onResume puts this screen's values back into them.
 */
package com.fenvifen.fenvifen.group.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.actions.DebouncedClickListener;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.MemberGroupActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.FenvifenFooterBar;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.Streams;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserMediaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupTimelinePagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows backing the list. Query results or the handler's message replace it wholesale, and
     * loadNewerStatuses appends to it.
     */
    List<Statuses> statuses = new ArrayList<Statuses>();
    /**
     * Room filter shared by all instances. Zero means no room: requests then send a null room
     * parameter.
     */
    public static int currentRoomId;
    static String currentRoomName = "";
    /**
     * Status code of the most recent first-page reply, for example 200, 204 or 401.
     */
    int status = 0;
    /**
     * Counts re-sends made after a null reply body. The check retryCount < 2 allows at most two.
     */
    int retryCount = 0;
    private TimelineLoaderThread syncThread;
    GroupTimelineAdapter adapter;
    FenvifenFooterBar footerBar;
    LoadMoreListView listView;
    Toolbar toolbar;
    /**
     * roomNames, roomIds and postCounts are parallel arrays indexed by position in the parsed room
     * list. They stay null until a non-empty list is parsed.
     */
    String[] roomNames;
    int[] roomIds;
    private int[] postCounts;
    SwipeRefreshLayout swipeRefresh;
    ConnectionStateView loadingView;
    /**
     * Static, so opening another group's timeline changes it for this screen too until onResume
     * restores it from postGroupId.
     */
    static int groupId;
    JSONArray roomsJson;
    /**
     * Parsed from group_profile on every successful first-page load. All three are null before the
     * first success.
     */
    JSONObject groupProfile, statistic, action;
    int bulletinCount;
    boolean accessDenied;
    int isFollow;
    private String isOwner;
    private int isAdmin;
    private String tiledImage, roomList;
    private String memberCount;
    int invitationPolicy;
    String groupRequests;
    /**
     * Written into every saved status and matched with like in the queries, so only rows saved
     * under this tag are listed.
     */
    static String tag = "terbaru";
    private MenuItem bulletinItem, createEventItem;
    /**
     * Paging cursor: the status id of the last row in the list, or 0 when the list is empty. Zero
     * is sent as a null cursor, so the server returns the newest page.
     */
    static int nextStatusId;
    static String groupName = "";
    /**
     * postGroupName and postGroupId are this instance's own copies of the group, taken in
     * onCreate. onResume and the new-post intent use them even after the static fields have moved
     * to another group.
     */
    String groupRoomJson, postGroupName;
    int postGroupId;
    /**
     * Most recently created or resumed instance. Nothing in this class clears it.
     */
    private static GroupTimelinePagerActivity instance;

    /**
     * Returns the instance most recently created or resumed, which may already have finished.
     */
    public static GroupTimelinePagerActivity getInstance() {
        return instance;
    }

    public static int getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * Changing this also changes the room used by the next load-more and refresh request of any
     * live instance.
     */
    public static void setCurrentRoomId(int currentRoomId) {
        GroupTimelinePagerActivity.currentRoomId = currentRoomId;
    }

    public static void setCurrentRoomName(String currentRoomName) {
        GroupTimelinePagerActivity.currentRoomName = currentRoomName;
    }

    /**
     * Handles the EXIT, NOTIFICATION and SEND_DRAFT extras first, then builds the screen. EXIT
     * ends the process before any view exists. The other two start another activity and continue
     * the setup.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A true EXIT finishes and kills the whole process, and returns so none of the setup
            // below runs.
            boolean exit = extras.getBoolean("EXIT");
            if (exit) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            } else if (extras.getBoolean("NOTIFICATION") && AppConstants.notificationShown) {
                // The flag is cleared before the notification screen opens, so a later intent
                // carrying NOTIFICATION does not open it again.
                AppConstants.notificationShown = false;
                Intent nots = new Intent(this, HomeNotifikasi.class);
                nots.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nots);
            } else if (extras.getBoolean("SEND_DRAFT")) {
                String draftId = extras.getString("DRAFT_ID");
                if (draftId != "0" && draftId != "") {
                    Intent draft = new Intent(this, DraftListActivity.class);
                    draft.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    draft.putExtra("DRAFT_ID", String.valueOf(draftId)).putExtra("SEND_DRAFT", true);
                    startActivity(draft);
                }
            }
        }
        setContentView(R.layout.layout_room_timeline);
        footerBar = (FenvifenFooterBar) findViewById(R.id.footerView);
        footerBar.getFooterView();
        footerBar.setVisibility(View.GONE);
        // All values are read from the launching intent. The is_admin extra must be a numeric
        // string, because Integer.parseInt throws NumberFormatException on null or text.
        groupId = getIntent().getIntExtra("groupId", 0);
        groupName = getIntent().getStringExtra("groupName");
        String group_size = getIntent().getStringExtra("group_size");
        currentRoomName = getIntent().getStringExtra("currentRoomName");
        currentRoomId = getIntent().getIntExtra("currentRoomId", 0);
        groupRoomJson = getIntent().getStringExtra("groupRoomJson");
        isFollow = getIntent().getIntExtra("is_follow", 0);
        int isPending = getIntent().getIntExtra("is_pending", 0);
        isOwner = getIntent().getStringExtra("is_owner");
        isAdmin = Integer.parseInt(getIntent().getStringExtra("is_admin"));
        int visibilityPolicy = getIntent().getIntExtra("visibility_policy", 0);
        memberCount = getIntent().getStringExtra("member_count");
        invitationPolicy = getIntent().getIntExtra("invitation_policy", 0);
        groupRequests = getIntent().getStringExtra("group_requests");
        // Keeps copies of the group for onResume and for the new-post intent.
        postGroupName = groupName;
        postGroupId = groupId;
        int sticky = getIntent().getIntExtra("group_sticky", 0);
        int currentPage = getIntent().getIntExtra("curent_page", 0);
        tiledImage = getIntent().getStringExtra("tiled_image");
        roomList = getIntent().getStringExtra("roomList");

        // Starts the footer as member and allowed-to-post. loadTimeline replaces both flags with
        // the server's action values once it succeeds.
        footerBar.setGroupTimelineAction(groupId, groupName, currentRoomId, currentRoomName, true, true);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(groupName);
        toolbar.setSubtitle(getString(R.string.sugestion_stream));

        // Must run after the toolbar is found, because parseRoomList sets its subtitle and its
        // navigation listener.
        parseRoomList(roomList);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clicking the navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must exist before the loader thread is built below, since the thread is given this
        // handler. A message's obj must be a List<Statuses>. It replaces the list, rebinds a new
        // adapter, moves the cursor to the last row, and then fetches fresh data.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                statuses = (List<Statuses>) msg.obj;
                adapter = new GroupTimelineAdapter(GroupTimelinePagerActivity.this);
                listView.setAdapter(adapter);
                // Example: a list with ids 905, 880 and 861 sets the cursor to 861.
                nextStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
                onRefresh();
            }
        };

        PostParser postParser = new PostParser();
        // Without a group name the screen finishes and returns, so no thread starts and no request
        // is made.
        if (groupName != null && !groupName.isEmpty()) {
            Streams.Save(groupName);

            loadingView = new ConnectionStateView(this, 100);
            int ABHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
            listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
            footerBar.setListView(listView);

            swipeRefresh.setOnRefreshListener(this);
            // Offsets the refresh spinner by one tab height so it shows below the top bar.
            swipeRefresh.setProgressViewOffset(false, 0, ABHeight);
            swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

            // Footer height is one tab height plus 4 dp. The quick-return listener uses it to
            // slide the footer out while the list scrolls and bring it back afterwards.
            int iFooterHeight = getResources().getDimensionPixelSize(R.dimen.tab_height) + ViewUtils.dpToPx(getApplicationContext(), 4);
            listView.setOnScrollListener(new QuickReturnBuilder(ScrollConfig.FOOTER)
                    .setFooterHeight(iFooterHeight)
                    .setFooterView(footerBar)
                    .setAutoHide(true)
                    .build());
            // Each load-more event signs a request and then asks for the page after nextStatusId
            // in the current room.
            listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    final GroupTimelinePagerActivity activity = GroupTimelinePagerActivity.this;
                    RequestSigner signer = new RequestSigner("timeline");
                    signer.prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String headerAuth, String nounce) {
                            // Room 0 and cursor 0 are sent as null, which requests the unfiltered
                            // room and the newest page respectively.
                            String enableRoom = GroupTimelinePagerActivity.getCurrentRoomId() != 0 ? String.valueOf( GroupTimelinePagerActivity.getCurrentRoomId() ) : null;
                            String nextTimelineId = nextStatusId > 0 ? String.valueOf( nextStatusId ) : null;
                            new StringBuilder("AF next id : ").append(nextStatusId);
                            AppUtils.noop();
                            ApiClient client = new ApiClient();
                            TimelineAPI api = client.restAdapter.create(TimelineAPI.class);
                            api.getGroupTimelineLatest(headerAuth, nounce, UserProfile.user_key, groupName, enableRoom, nextTimelineId, new ApiCallback<String>() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure the cursor is recomputed from the last row, so
                                    // the next attempt asks for the same page again.
                                    nextStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                    super.failure(error);
                                }

                                @Override
                                public void success(String result, Response response) {
                                    if (activity != null || getClass().getSimpleName().equals(GroupTimelinePagerActivity.class.getSimpleName())) {
                                        JSONObject jsonObject;
                                        if (result != null) {
                                            try {
                                                jsonObject = new JSONObject(result);
                                                int nStatus = jsonObject.optInt("status");
                                                if (nStatus == 200) {
                                                    final JSONArray jsonArray = jsonObject.optJSONArray("results");
                                                    if (jsonArray != null) {
                                                        // The page is saved first, so loadNewerStatuses can
                                                        // read it back from the database as rows below the
                                                        // cursor.
                                                        GroupTimelinePagerActivity.saveStatuses(jsonArray, true);
                                                        activity.loadNewerStatuses();
                                                        int arrSize = jsonArray.length();
                                                        activity.listView.setCanLoadMore(arrSize > 10);
                                                    }
                                                    // After any 200 reply the footer's loading state
                                                    // ends, load-more is switched off and disabled, and
                                                    // the refresh spinner stops.
                                                    activity.listView.onLoadMoreComplete();
                                                    activity.listView.setCanLoadMore(false);
                                                    activity.swipeRefresh.setRefreshing(false);
                                                    activity.listView.disableLoadmore();
                                                } else if (nStatus == 204) {
                                                    if (activity.adapter.getCount() > 0) {
                                                        activity.listView.disableLoadmore();
                                                        activity.listView.shutDownLoadMore();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // An unparsable reply leaves the list alone and only
                                                // resets the cursor to the last row shown.
                                                nextStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                            }
                                        } else {
                                            nextStatusId = activity.statuses.size() == 0 ? 0 : activity.statuses.get(activity.statuses.size() - 1).getStatus_id();
                                        }
                                        super.success(result, response);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRequestFailed(Throwable error, String message) {
                            // Signing failed, so no request was sent. Load-more and the spinner
                            // are simply stopped.
                            activity.listView.setCanLoadMore(false);
                            activity.swipeRefresh.setRefreshing(false);
                        }
                    });
                }
            });

            syncThread = new TimelineLoaderThread(handler);
            syncThread.start();
        } else {
            finish();
            return;
        }

        // reload is true, so the loading view shows even if the handler has already filled the
        // list.
        loadTimeline(true);

        final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        // The tile is fetched by Glide as a bitmap of 200 dp square and set as the root background
        // when it arrives, which may be after onCreate returns.
        if (tiledImage != null && tiledImage.length() > 0) {
            new TiledBackgroundHolder();
            Glide.with(getApplicationContext())
                    .load(tiledImage)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(AppUtils.dpToPixels(200.0F), AppUtils.dpToPixels(200.0F)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(getResources(), resource);
                            rootView.setBackgroundDrawable(drawable);
                        }
                    });
            new StringBuilder("AF ini bitmap ").append(tiledImage);
            AppUtils.noop();
            AppUtils.noop();
        }
    }

    /**
     * Fills the room arrays from a JSON array string and sets the toolbar subtitle to the current
     * room name. Example: a single entry with room_id 3 and post_count 12 gives roomIds[0] = 3 and
     * postCounts[0] = 12. A null string throws NullPointerException inside the try, and the
     * generic catch swallows it. The subtitle then keeps the value from onCreate and the arrays
     * stay null.
     */
    private void parseRoomList(String room) {
        try {
            // An empty string yields an empty array, which takes the else branch and sets only the
            // subtitle.
            roomsJson = !room.equals("") ? new JSONArray(room) : new JSONArray();
            if (roomsJson != null && roomsJson.length() > 0) {
                AppUtils.noop();
                final int len = roomsJson.length();
                roomNames = new String[len];
                roomIds = new int[len];
                postCounts = new int[len];
                JSONObject jobject;
                for (int i = 0; i < len; i++) {
                    jobject = roomsJson.getJSONObject(i);
                    roomNames[i] = jobject.optString("room_name");
                    // optString and optInt give an empty string or 0 for missing keys rather than
                    // throwing.
                    roomIds[i] = jobject.optInt("room_id");
                    postCounts[i] = jobject.optInt("post_count");
                }
                toolbar.setSubtitle(currentRoomName);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRoomChooser();
                    }
                });
            } else {
                toolbar.setSubtitle(currentRoomName);
            }
        } catch (JSONException je) {
            toolbar.setSubtitle(currentRoomName);
        } catch (Exception e) {
        }
        // Runs on every path, including after a caught exception. The navigation listener set here
        // is the last one installed, so the navigation icon finishes the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Re-reads the current group and room from the database, matching the tag, with a negative
     * room mapped to 0 and only non-negative status ids, newest first. It then refreshes the
     * adapter, creating one if needed. The cursor is left unchanged.
     */
    public final void reloadStatuses() {
        int id_room = currentRoomId;
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        QueryBuilder<Statuses> qb = statusesDao.queryBuilder();
        qb.where(StatusesDao.Properties.Tag.like(tag),
                StatusesDao.Properties.Id_group.eq(groupId),
                StatusesDao.Properties.Id_room.eq(id_room < 0 ? 0 : id_room),
                StatusesDao.Properties.Status_id.ge(0));
        qb.orderDesc(StatusesDao.Properties.Status_id);
        statuses = qb.list();

        if (adapter == null) adapter = new GroupTimelineAdapter(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows of the current group and room whose status id is below the cursor, newest
     * first, and lowers the cursor to the smallest id appended. Example: cursor 861 with stored
     * rows 850 and 840 appends both and moves the cursor to 840. The adapter must already exist,
     * because notifyDataSetChanged is called on it. Unlike reloadStatuses, this query does not
     * filter by tag.
     */
    public final void loadNewerStatuses() {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        QueryBuilder<Statuses> qb = statusesDao.queryBuilder();
        qb.where(StatusesDao.Properties.Id_group.eq(groupId),
                StatusesDao.Properties.Id_room.eq(currentRoomId),
                StatusesDao.Properties.Status_id.lt(nextStatusId));
        qb.orderDesc(StatusesDao.Properties.Status_id);
        List<Statuses> statusesList = qb.list();
        for (int i = 0; i < statusesList.size(); i++) {
            statuses.add(statusesList.get(i));
            if (nextStatusId > statusesList.get(i).getStatus_id()) {
                nextStatusId = statusesList.get(i).getStatus_id();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Connectivity changes trigger no action on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean show) {
    }

    /**
     * Ends any load-more footer state, then fetches the first page without forcing the loading
     * view, which shows only when the list is empty.
     */
    @Override
    public void onRefresh() {
        listView.onLoadMoreComplete();
        loadTimeline(false);
    }

    /**
     * Stops audio in the status view whose id the application stored in lastState, if that view is
     * in this layout and is a StatusItemViewNew.
     */
    @Override
    public void onStop() {
        super.onStop();
        View v = findViewById(FenvifenApplication.getInstance().lastState);
        if (v != null) {
            if (v instanceof StatusItemViewNew) {
                ((StatusItemViewNew) v).stopAudio();
            }
        }
    }

    /**
     * Assigned in onCreate before the loader thread is created with it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;

    /**
     * Writes at most the first 10 entries of the array, skipping nulls and entries whose id is not
     * positive. For example, a 15-entry page stores 10 rows. Each entry must carry a group object:
     * optJSONObject returns null when it is absent, and the chained optInt then throws
     * NullPointerException. Rows are stamped with the current user's uid and the shared tag, and
     * insertOrReplace overwrites a row that has the same key.
     */
    public static void saveStatuses(JSONArray statuses, boolean isTimeline) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        for (int i = 0; i < statuses.length() && i < 10; i++) {
            JSONObject status = statuses.optJSONObject(i);
            if (status != null && status.optInt("id") > 0) {
                Statuses stats = new Statuses();
                stats.setStatus_id(status.optInt("id"));
                stats.setUser_id(UserProfile.uid);
                stats.setTag(tag);
                stats.setId_group(status.optJSONObject("group").optInt("id"));
                stats.setId_room(status.optJSONObject("group").optInt("room_id"));
                stats.setText(status.optString("text"));
                stats.setJson(status.toString());
                statusesDao.insertOrReplace(stats);
            }
        }
    }

    /**
     * Besides inflating the menu and keeping the event and bulletin items, it fills postIntent
     * with this screen's group and current room. onResume and the new-post action later read the
     * room from it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu_group_timeline, menu);

        createEventItem = menu.findItem(R.id.item_create_event);
        bulletinItem = menu.findItem(R.id.item_bulletin_board);

        postIntent.putExtra("groupId", postGroupId);
        postIntent.putExtra("groupName", postGroupName);
        postIntent.setClass(GroupTimelinePagerActivity.this, NewPostActivity.class);
        postIntent.putExtra("room_name", currentRoomName);
        postIntent.putExtra("room_id", currentRoomId);
        return true;
    }

    /**
     * Handles each menu action by opening the related screen. Every handled case ends with return
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.item_choice_room:
                showRoomChooser();
                break;
            case R.id.item_bulletin_board:
                // checkLogin(false) gates the bulletin screen. When it returns false, nothing
                // opens.
                if (checkLogin(false)) {
                    Intent bulletinAct = new Intent(getApplicationContext(), GroupBulletinActivity.class);
                    bulletinAct.putExtra("groupName", groupName);
                    bulletinAct.putExtra("groupId", groupId);
                    bulletinAct.putExtra("group_sticky", 1);
                    bulletinAct.putExtra("currentRoomName", currentRoomName);
                    bulletinAct.putExtra("roomList", (roomsJson != null) ? roomsJson.toString() : "");
                    startActivity(bulletinAct);
                }
                break;
            case R.id.item_multimedia:
                Intent in = new Intent();
                in.setClass(getApplicationContext(), UserMediaActivity.class);
                in.putExtra("user_name", groupName);
                in.putExtra("roomList", (roomsJson != null) ? roomsJson.toString() : "");
                in.putExtra("is_group", 1);
                in.putExtra("groupId", groupId);
                in.putExtra("is_follow", isFollow);
                // is_owner, member_count and group_requests must be numeric strings. This branch
                // has no catch, so a NumberFormatException escapes.
                in.putExtra("is_owner", Integer.parseInt(isOwner));
                in.putExtra("is_admin", isAdmin);
                in.putExtra("member_count", Integer.parseInt(memberCount));
                in.putExtra("invitation_policy", invitationPolicy);
                in.putExtra("group_requests", Integer.parseInt(groupRequests));
                in.putExtra("currentRoomName", currentRoomName);
                startActivity(in);
                break;
            case R.id.item_profile_group:
                Intent iGroupProfile = new Intent(getApplicationContext(), GroupProfileActivity.class);
                iGroupProfile.putExtra("groupName", groupName);
                startActivity(iGroupProfile);
                break;
            // Opening the group option menu shows the event and bulletin items only to followers,
            // meaning isFollow == 1.
            case R.id.menu_option_group:
                createEventItem.setVisible(isFollow == 1);
                bulletinItem.setVisible(isFollow == 1);
                break;
            case R.id.item_anggota:
                // groupProfile is null until a first page has loaded, and room_list may be
                // missing. Both cases throw NullPointerException, which is caught, so nothing
                // opens.
                try {
                    intent.setClass(getApplicationContext(), MemberGroupActivity.class);
                    intent.putExtra("groupName", groupName);
                    intent.putExtra("id_group", groupId);
                    intent.putExtra("is_follow", isFollow);
                    intent.putExtra("is_owner", Integer.parseInt(isOwner));
                    intent.putExtra("is_admin", isAdmin);
                    intent.putExtra("member_count", Integer.parseInt(memberCount));
                    intent.putExtra("invitation_policy", invitationPolicy);
                    intent.putExtra("group_requests", Integer.parseInt(groupRequests));
                    intent.putExtra("roomList", groupProfile.optJSONArray("room_list").toString());
                    startActivity(intent);
                } catch (NullPointerException e) {

                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Reloads from the database only for RESULT_OK with both MESSAGE and hasChange true. Null data
     * throws NullPointerException, which is caught and ends the method.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (data.getBooleanExtra("MESSAGE", false)) {
                    if (data.getBooleanExtra("hasChange", false)) {
                        reloadStatuses();
                    }
                }
            } catch (NullPointerException e) {
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A timeline opened over this one moves the shared group, room and cursor to its own. They
        // come back from this screen's copies: the post group, the post intent's room, the list.
        instance = this;
        groupId = postGroupId;
        groupName = postGroupName;
        // The room comes from postIntent when it has one. Before onCreateOptionsMenu fills
        // postIntent, the current static value is kept.
        currentRoomId = postIntent.getIntExtra("room_id", currentRoomId);
        if (postIntent.hasExtra("room_name")) currentRoomName = postIntent.getStringExtra("room_name");
        // The list may have been replaced while the screen was hidden, so the cursor is recomputed
        // from its last row.
        nextStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
        FenvifenApplication.getInstance().trackScreen("Group - Linimasa " + currentRoomName);
    }

    /**
     * Lists the parsed room names. Picking a room switches the shared room, shows the spinner and
     * reloads the first page. It also refills postIntent so new posts target the chosen room and
     * onResume restores it.
     */
    final void showRoomChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_room) + " "
                + Html.fromHtml("<b>" + "+" + groupName + "</b>"));
        builder.setItems(roomNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // The rows are cleared only when a different room is chosen. Picking the same room
                // keeps them while the refresh runs.
                if (!currentRoomName.equals(roomNames[i])) statuses.clear();
                toolbar.setSubtitle(roomNames[i]);
                currentRoomName = roomNames[i];
                currentRoomId = roomIds[i];
                swipeRefresh.setRefreshing(true);
                onRefresh();
                postIntent.putExtra("groupId", postGroupId);
                postIntent.putExtra("groupName", postGroupName);
                postIntent.setClass(GroupTimelinePagerActivity.this, NewPostActivity.class);
                postIntent.putExtra("room_name", currentRoomName);
                postIntent.putExtra("room_id", currentRoomId);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fetches the newest page for the group and current room with no cursor. A success updates the
     * group profile, bulletin banner and footer, then handles the status: 200 stores and re-reads
     * rows, 204 handles empty results, 401 leaves the screen. The loading view shows when reload
     * is true or the list is empty.
     */
    public final void loadTimeline(final boolean reload) {
        if (statuses.size() == 0 || reload) {
            loadingView.showLoading();
        }
        final String flag = "timeline";
        RequestSigner signer = new RequestSigner(flag);
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String headerAuth, String nounce) {
                String enableRoom = getCurrentRoomId() != 0 ?  String.valueOf(getCurrentRoomId()) : null;
                ApiClient client = new ApiClient();
                TimelineAPI api = client.restAdapter.create(TimelineAPI.class);
                api.getGroupTimelineLatest(headerAuth, nounce, UserProfile.user_key, groupName, enableRoom, null, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // Runs when the call completes, so load-more stays disabled after every
                        // first-page load.
                        listView.disableLoadmore();
                    }
                    @Override
                    public void success(String json, Response response) {
                        try {
                            if (GroupTimelinePagerActivity.this == null && !getClass().getSimpleName().equals(GroupTimelinePagerActivity.class.getSimpleName()))
                                return;
                            // A null body re-sends the same request, at most twice in total.
                            if (json == null && retryCount < 2) {
                                loadTimeline(reload);
                                retryCount++;
                                return;
                            }
                            JSONObject jObject = new JSONObject(json);
                            // Any exception in this block skips the rest, including stopping the
                            // spinner, because the catch is empty. A missing group_profile or
                            // statistic object is one such case.
                            groupProfile = jObject.optJSONObject("group_profile");
                            statistic = groupProfile.optJSONObject("statistic");
                            action = groupProfile.optJSONObject("action");
                            RelativeLayout view;
                            TextView textView;

                            bulletinCount = statistic.optInt("bulletin_board");
                            // The bulletin banner appears only when the group has at least one
                            // bulletin. Its click passes the fresh statistic and action values to
                            // the bulletin screen.
                            if (bulletinCount > 0) {
                                textView = (TextView) findViewById(R.id.txtBroadcast);
                                textView.setText(R.string.bulletin_board);
                                view = (RelativeLayout) findViewById(R.id.broadcast);
                                view.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                view.setLayoutParams(layoutParams);
                                view.setOnClickListener(new DebouncedClickListener() {
                                    @Override
                                    public void onSingleClick(View view) {
                                        Intent bulletinAct = new Intent(getApplicationContext(), GroupBulletinActivity.class);
                                        bulletinAct.putExtra("groupName", groupName);
                                        bulletinAct.putExtra("groupId", groupId);
                                        bulletinAct.putExtra("group_sticky", 1);
                                        bulletinAct.putExtra("currentRoomName", currentRoomName);
                                        bulletinAct.putExtra("events_upcoming_count", statistic.optInt("event_upcomming"));
                                        bulletinAct.putExtra("is_follow", isFollow);
                                        bulletinAct.putExtra("is_owner", action.optBoolean("is_owner"));
                                        bulletinAct.putExtra("is_admin", action.optBoolean("is_admin"));
                                        bulletinAct.putExtra("member_count", statistic.optInt("user"));
                                        bulletinAct.putExtra("invitation_policy", invitationPolicy);
                                        bulletinAct.putExtra("group_requests", groupRequests);
                                        bulletinAct.putExtra("groupRoomJson", groupRoomJson);
                                        bulletinAct.putExtra("roomList", roomsJson.toString());
                                        startActivity(bulletinAct);
                                    }
                                });
                            }

                            // Replaces the footer's member and allowed-to-post flags with the
                            // server's action values.
                            footerBar.setGroupTimelineAction(groupId, groupName, currentRoomId, currentRoomName, action.optBoolean("is_member"), action.optBoolean("is_allowed_post"));
                            footerBar.setVisibility(View.VISIBLE);

                            status = jObject.optInt("status");
                            if (status == 200) {
                                loadingView.hideLoading();
                                // The page is saved and then the whole room is re-read from the
                                // database, so older cached rows appear together with the new
                                // ones. Load-more is enabled only when more than 10 entries
                                // arrived; for example, 15 entries enable it and 8 do not.
                                JSONArray newStatues = jObject.optJSONArray("results");
                                if (newStatues != null) {
                                    GroupTimelinePagerActivity.saveStatuses(newStatues, true);
                                    // This local holds the same value as the static field; it
                                    // names the room used in the filter below.
                                    int currentRoomId = GroupTimelinePagerActivity.currentRoomId;
                                    StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
                                    QueryBuilder<Statuses> qb = statusesDao.queryBuilder();
                                    qb.where(StatusesDao.Properties.Tag.like(tag),
                                            StatusesDao.Properties.Id_group.eq(groupId),
                                            StatusesDao.Properties.Id_room.eq(currentRoomId < 0 ? 0 : currentRoomId),
                                            StatusesDao.Properties.Status_id.ge(0));
                                    qb.orderDesc(StatusesDao.Properties.Status_id);
                                    statuses = qb.list();


                                    if (adapter == null) adapter = new GroupTimelineAdapter(GroupTimelinePagerActivity.this);
                                    adapter.notifyDataSetChanged();
                                    nextStatusId = statuses.size() == 0 ? 0 : statuses.get(statuses.size() - 1).getStatus_id();
                                    adapter.notifyDataSetChanged();
                                    int arrSize = newStatues.length();
                                    listView.setCanLoadMore(arrSize > 10);
                                }
                            } else if (status == 204) {
                                // With nothing shown, the empty message appears and
                                // AppUtils.pendingAction is set to a task that opens the new-post
                                // screen for this group and room, with request code 1. With rows
                                // shown, load-more is shut down instead.
                                if (statuses.size() == 0) {
                                    loadingView.showMessage(getString(R.string.empty_data), "", false, null);
                                    AppUtils.pendingAction = new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra("groupId", GroupTimelinePagerActivity.getInstance().postGroupId);
                                            intent.putExtra("groupName", GroupTimelinePagerActivity.getInstance().postGroupName);
                                            intent.setClass(getApplicationContext(), NewPostActivity.class);
                                            intent.putExtra("room_name", currentRoomName);
                                            intent.putExtra("room_id", currentRoomId);
                                            startActivityForResult(intent, 1);
                                        }
                                    };
                                } else {
                                    listView.shutDownLoadMore();
                                }
                            } else if (status == 401) {
                                // Runs at most once per instance. It opens the group profile,
                                // shows the server's message, and finishes. The return skips the
                                // spinner and footer reset below.
                                if (!accessDenied) {
                                    Intent i = new Intent(GroupTimelinePagerActivity.this, GroupProfileActivity.class);
                                    i.putExtra("groupName", groupName);
                                    startActivity(i);
                                    accessDenied = true;
                                    String message = jObject.optString("message");
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                            }

                            // Reached for 200, 204 and other statuses, but not on the 401 path,
                            // which returns earlier.
                            swipeRefresh.setRefreshing(false);
                            listView.onLoadMoreComplete();
                        } catch (final Exception e) {
                        }
                        super.success(json, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // An error view appears only when nothing is shown. In every case loading
                        // is hidden, the spinner stops and load-more is switched off.
                        if (statuses.size() == 0) {
                            loadingView.showError();
                        }
                        loadingView.hideLoading();
                        swipeRefresh.setRefreshing(false);
                        listView.setCanLoadMore(false);
                        super.failure(error);
                    }

                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                // Signing failed before any request was sent, so only the loading view and the
                // spinner are cleared.
                loadingView.hideLoading();
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}

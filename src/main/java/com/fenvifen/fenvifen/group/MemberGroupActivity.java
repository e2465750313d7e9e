/*
 * Shows a group's member list with paging, a debounced member search, and a shortcut to the
 * join-request screen for admins and owners. Every server call follows one pattern: a
 * RequestSigner prepares a fingerprint and timestamp, a GroupAPI call is built on a fresh
 * ApiClient, and an ApiCallback fills either the members list or the searchResults list before the
 * shared adapter is refreshed. Each signer's state becomes IDLE on a 200 status and RUNNING on
 * failure, and each onFinish reads it to decide whether to show a connection error toast. Paging
 * is driven by the list view's page number, which callers reset to 1 whenever the list must be
 * replaced instead of extended. Results from the request screen and the approve or reject dialogs
 * all end in a reload from page 1.
 */
package com.fenvifen.fenvifen.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.GroupMember;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.FenvifenSearchBox;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity that owns the member and search lists, the debounce timing for the search box, and the
 * counters passed back to its caller when it closes.
 */
public class MemberGroupActivity extends BaseActivity {
    /**
     * Checked on every resume; when true the member list is reloaded from page 1 and the request
     * counter is redrawn.
     */
    public static boolean needsRefresh;
    private FrameLayout loadingView;
    Handler handler;
    public int groupId;
    ConnectionStateView loadingHelper;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    private TextView countText;
    private RelativeLayout joinRequestView;
    private Toolbar toolbar;
    LoadMoreListView listView;
    String groupName;
    int isOwner;
    int isAdmin;
    FenvifenSearchBox searchBox;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private CommunityFabController fabController;
    /**
     * Single adapter shared by both modes; it is pointed at members or at searchResults depending
     * on which load ran last.
     */
    public MemberGroupAdapter adapter = null;
    boolean hasMoreMembers = true;
    /**
     * Accumulates member pages; cleared whenever page 1 is loaded so a refresh replaces the rows
     * instead of appending to them.
     */
    ArrayList<User> members = new ArrayList<>();
    /**
     * Accumulates search pages in the same way; emptied when the search box is cleared or a search
     * loads page 1.
     */
    ArrayList<User> searchResults = new ArrayList<User>();
    /**
     * Pending join request count, shown on the request badge and returned to the caller through
     * the result intent on back or up navigation.
     */
    int requestCount = 0;
    /**
     * Set from the request screen's result; together with actionTrigger == 1 it makes the next
     * loadMembers clear the current rows first.
     */
    private boolean fromRequests = false;
    private int[] memberIds = null;
    private String[] memberNames = null;
    private String[] memberAvatars = null;
    /**
     * 1 means an accept or decline happened on the request screen; reset to 0 when that screen
     * opens and after every member load finishes.
     */
    int actionTrigger=0;
    /**
     * Tracks whether the list's load-more footer is attached, so each load re-adds it only after
     * it was removed.
     */
    boolean footerVisible=true;

    /**
     * Selects which request the load-more listener makes: searchMembers while true, loadMembers
     * while false.
     */
    boolean isSearching = false;
    /**
     * Query of the most recent search request; compared with the search box text when that request
     * finishes to see whether the user kept typing.
     */
    String lastSearchQuery = "";

    /**
     * Debounce window in milliseconds: each edit reschedules the search runnable this long after
     * the edit.
     */
    long typingDelay = 1000;
    long lastTypingTime = 0;
    String searchKeyword = "";
    /**
     * Page of search results to request next; reset to 1 for each new query and raised by one on
     * each load-more while searching.
     */
    int searchPage = 1;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_group);

        // The soft input mode is set again further down, and that later ALWAYS_HIDDEN value is the
        // one that stays in force.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // All configuration comes from intent extras; numeric flags default to 0, so a missing
        // is_admin or is_owner extra is treated as a plain member.
        groupName = this.getIntent().getStringExtra("groupName");
        int memberCount = this.getIntent().getIntExtra("member_count", 0);
        requestCount = this.getIntent().getIntExtra("group_requests", 0);
        String currentRoomId = this.getIntent().getStringExtra("groupRoom");
        String currentRoomName = this.getIntent().getStringExtra("currentRoomName");
        handler = new Handler();
        // ALWAYS_HIDDEN replaces the STATE_HIDDEN set above, keeping the keyboard down whenever
        // the window gains focus, not only on first show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        isAdmin = this.getIntent().getIntExtra("is_admin", 0);
        isOwner = this.getIntent().getIntExtra("is_owner", 0);
        new StringBuilder("is_im_owner:").append(String.valueOf(isOwner));
        AppUtils.noop();
        new StringBuilder("is_im_admin:").append(String.valueOf(isAdmin));
        AppUtils.noop();

        // Group id used by every load, search and approve or reject call below; 0 when the extra
        // is absent.
        groupId = this.getIntent().getIntExtra("id_group", 0);
        int invitationPolicy = this.getIntent().getIntExtra("invitation_policy", 0);

        invalidateOptionsMenu();

        // A missing or malformed roomList extra is caught and ignored; the parsed array is not
        // stored anywhere.
        try {
            JSONArray roomsId = new JSONArray(this.getIntent().getStringExtra("roomList"));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            // RoomList not found.
        }

        loadingView = (FrameLayout) findViewById(R.id.frame_loading);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.members));

        // Pushes the loading overlay 50 dp down from the top of its parent while it still fills
        // the remaining space.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(0, AppUtils.dpToPixels(50), 0, 0);
        loadingView.setLayoutParams(param);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Up navigation ends the screen in the same way as onBackPressed, handing the current
        // requestCount back with RESULT_OK.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.noop();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("group_requests", requestCount);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });

        fabController = new CommunityFabController(this, R.id.fab);
        // The helper switches between the loading, error and hidden states used by both the member
        // loads and the searches.
        loadingHelper = new ConnectionStateView(this, 100);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        // Pull-to-refresh stays disabled; reloads come from search clearing, onResume, dialogs and
        // activity results instead.
        swipeRefreshLayout.setEnabled(false);

        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);

        // FAB controller
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
        // The quick-return scroll listener hides the floating action button while scrolling, using
        // the configured footer height as its travel distance.
        listView.setOnScrollListener(new QuickReturnBuilder(ScrollConfig.defaultConfig)
                .setFooterHeight(footerHeight)
                .setFooterView(this.fabController.fab)
                .setAutoHide(true)
                .build());

        swipeRefreshLayout.setRefreshing(false);
        // Load-more is split by mode. While searching, the search page is raised and copied into
        // the list view before the next search; otherwise another member page is requested only
        // while hasMoreMembers holds, and a toast is shown instead.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isSearching) {
                        searchPage++;
                        listView.setPagingNumber(searchPage);
                        searchMembers(groupId, searchKeyword);
                    }
                    else {
                        if (hasMoreMembers) {
                            loadMembers(groupId, true);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_more_members), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        // The adapter starts on the members list, so the first loadMembers call fills it in place.
        adapter = new MemberGroupAdapter(this, this, R.layout.item_group_member);
        adapter.setUsers(members);
        listView.setAdapter(adapter);

        searchBox = (FenvifenSearchBox) findViewById(R.id.txtSearch);
        // Search debounce: each change cancels the pending search runnable, and afterTextChanged
        // records the time and schedules it again typingDelay later, so only the last edit in a
        // quick burst triggers a request.
        searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    handler.removeCallbacks(searchRunnable);
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // The loading state is shown right away on every edit, before the delayed
                    // search actually starts.
                    loadingHelper.showLoading();
                    searchKeyword = editable.toString();
                    lastTypingTime = System.currentTimeMillis();
                    handler.postDelayed(searchRunnable, typingDelay);
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            });

        countText = (TextView) findViewById(R.id.tv_count_groupMember);
        joinRequestView = (RelativeLayout) findViewById(R.id.vJoinRequest);

        //visible view for admin and owner permission only
        if (isAdmin == 1 || isOwner == 1) {
            joinRequestView.setVisibility(View.VISIBLE);
        }
        else {
            joinRequestView.setVisibility(View.GONE);
        }

        // Opens the request screen with request code 17, which onActivityResult answers by
        // reloading members from page 1.
        joinRequestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionTrigger=0;//reset before opening the request screen
                    Intent gotoRequestActivity = new Intent(getApplicationContext(), NeedApprovalGroupActivity.class);
                    gotoRequestActivity.putExtra("group_id", groupId);
                    gotoRequestActivity.putExtra("group_name", groupName);
                    gotoRequestActivity.putExtra("request_count", requestCount);
                    gotoRequestActivity.putExtra("is_admin", isAdmin == 1 ? true : false);
                    gotoRequestActivity.putExtra("is_owner", isOwner == 1 ? true : false);
                    startActivityForResult(gotoRequestActivity, 17);
                }
            });

        // Overrides the role check: with 0 requests the badge is hidden even for an admin, and
        // with, say, 3 requests it is shown even for a plain member.
        if (requestCount > 0) {
            countText.setText(String.valueOf(requestCount));
            joinRequestView.setVisibility(View.VISIBLE);
        }
        else {
            joinRequestView.setVisibility(View.GONE);
        }
        // First load is not a load-more, so GroupMember.allData is replaced with the response
        // instead of extended.
        loadMembers(groupId, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //refresh group member page, from page 1 so the list is replaced rather than appended to
        if (needsRefresh) {
            // Resets to page 1 so the success handler clears members before adding rows, replacing
            // the list instead of appending to it.
            listView.setPagingNumber(1);
            loadMembers(groupId, false);
            countText.setText(String.valueOf(requestCount));
        }
        // Sends a fixed screen name to the application's tracker on every resume.
        FenvifenApplication.getInstance().trackScreen("Komunitas - Detail Anggota");
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Ids 1 and 2 build confirmation dialogs that differ only in their message and in the
        // action sent: "accept" for 1 and "reject" for 2.
        switch(id) {
            case 1:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.approve_this_user_));
                dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // removeDialog discards the cached dialog so onCreateDialog builds a
                            // new one the next time this id is shown.
                            removeDialog(1);
                            // Blocking progress dialog; it can be cancelled with back but not by
                            // touching outside, and onFinish dismisses it.
                            progressDialog = ProgressDialog.show(MemberGroupActivity.this, "", getString(R.string.wait), false, true);
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            final RequestSigner signer = new RequestSigner("group");
                            RequestCallback requestCallback = new RequestCallback() {
                                @Override
                                public void onRequestPrepared(String fingerprint, String timestamp) {
                                    ApiClient client = new ApiClient();
                                    // Sends the accept action for this group with "0" as the last
                                    // argument, signed with the fingerprint and timestamp the
                                    // signer just prepared.
                                    client.restAdapter.create(GroupAPI.class).requestAction(fingerprint, timestamp, UserProfile.user_key, "accept", String.valueOf(groupId), String.valueOf(0), new ApiCallback<String>() {
                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                signer.state = SyncState.RUNNING;
                                                super.failure(retrofitError);
                                            }

                                            @Override
                                            public void success(String s, Response response) {
                                                try {
                                                    super.success(s, response);
                                                    JSONObject json = new JSONObject(s);
                                                    int statusCode = json.optInt("status");
                                                    // Only a 200 status in the body marks success; any
                                                    // other status, or a failed request, leaves the
                                                    // signer RUNNING.
                                                    if (statusCode == 200) {
                                                        signer.state = SyncState.IDLE;
                                                    }
                                                    else {
                                                        signer.state = SyncState.RUNNING;
                                                    }
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // Whatever the outcome, the spinner closes and the
                                                // member list reloads from page 1 to show the
                                                // result.
                                                progressDialog.dismiss();
                                                listView.setPagingNumber(1);
                                                loadMembers(groupId, false);
                                            }
                                        });
                                }

                                @Override
                                public void onRequestFailed(Throwable e, String message) {}
                            };
                            signer.prepareRequest(requestCallback);
                            // Here dialog is the click listener's parameter, which hides the field
                            // of the same name.
                            dialog.dismiss();
                        }
                    });
                dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            removeDialog(1);
                            dialog.dismiss();
                        }
                    });

                // The built dialog is kept in the field, shown immediately, and also returned to
                // the framework.
                dialog = dialogBuilder.create();
                dialog.show();
                return dialog;

            case 2:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.reject_this_user_));
                dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            removeDialog(2);
                            progressDialog = ProgressDialog.show(MemberGroupActivity.this, "", getString(R.string.wait), false, true);
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            final RequestSigner signer = new RequestSigner("group");
                            RequestCallback requestCallback = new RequestCallback() {
                                @Override
                                public void onRequestPrepared(String fingerprint, String timestamp) {
                                    ApiClient client = new ApiClient();
                                    // Same flow as the accept dialog, but the action string sent
                                    // is "reject".
                                    client.restAdapter.create(GroupAPI.class).requestAction(fingerprint, timestamp, UserProfile.user_key, "reject", String.valueOf(groupId), String.valueOf(0), new ApiCallback<String>() {
                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                signer.state = SyncState.RUNNING;
                                                super.failure(retrofitError);
                                            }

                                            @Override
                                            public void success(String s, Response response) {
                                                try {
                                                    super.success(s, response);
                                                    JSONObject json = new JSONObject(s);
                                                    int statusCode = json.optInt("status");
                                                    if (statusCode == 200) {
                                                        signer.state = SyncState.IDLE;
                                                    }
                                                    else {
                                                        signer.state = SyncState.RUNNING;
                                                    }
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            }

                                            // Like the accept case, the list is reloaded from page
                                            // 1 whatever the server answered.
                                            @Override
                                            public void onFinish() {
                                                progressDialog.dismiss();
                                                listView.setPagingNumber(1);
                                                loadMembers(groupId, false);
                                            }
                                        });
                                }

                                @Override
                                public void onRequestFailed(Throwable e, String message) {}
                            };
                            signer.prepareRequest(requestCallback);
                            dialog.dismiss();
                        }
                    });
                dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            removeDialog(2);
                            dialog.dismiss();
                        }
                    });

                dialog = dialogBuilder.create();
                dialog.show();
                return dialog;

            default:
                break;
        }
        // Any other id is handled by the base implementation.
        return super.onCreateDialog(id);
    }

    /**
     * Drops a member that was just removed from the group (kicked or banned from its row menu).
     */
    final void userActionMapping(User user) {
        // List.remove(Object) relies on User equality; a user missing from either list leaves that
        // list unchanged.
        members.remove(user);
        searchResults.remove(user);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the page given by listView.getPagingNumber() and fills members; isLoadMore only
     * chooses how the raw JSON is stored in GroupMember, while page 1 alone decides whether rows
     * are replaced.
     */
    public final void loadMembers(final int id, final boolean isLoadMore) {
        // A previous load may have removed the footer once the list looked complete, so it is
        // attached again and load-more enabled before a new request.
        if (!footerVisible) {
            listView.addFooterView();
            footerVisible=true;
            listView.enableLoadmore();
        }
        // The full-screen loading state is shown only while nothing is listed, so paging does not
        // cover rows already visible.
        if (adapter.getCount() == 0) {
            loadingHelper.showLoading();
        }

        // After an accept or decline on the request screen, the old rows are dropped before the
        // reload so the list does not show stale members while loading.
        if (fromRequests && (actionTrigger == 1)) {
            members.clear();
            loadingHelper.showLoading();
        }

        final RequestSigner signer = new RequestSigner("group");
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestPrepared(String fingerprint, String timestamp) {
                ApiClient client = new ApiClient();
                // The page number is read when the signed request is built, not when loadMembers
                // is called.
                client.restAdapter.create(GroupAPI.class).getMembers(fingerprint, timestamp, UserProfile.user_key, String.valueOf(id), String.valueOf(listView.getPagingNumber()), null, new ApiCallback<String>() {
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            signer.state = SyncState.RUNNING;
                            // For an admin, an adapter count of 1 is treated as empty, so the
                            // error view appears only when no member rows were loaded; a count of
                            // 0 plays that role for everyone else.
                            int adapterCount = (isAdmin == 1) ? 1 : 0;
                            if (adapter.getCount() == adapterCount) {
                                loadingHelper.showError();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            super.failure(retrofitError);
                        }

                        @Override
                        public void success(final String s, Response response) {
                            try {
                                final JSONObject json = new JSONObject(s);
                                JSONArray membersJSON = null;
                                int statusCode = json.optInt("status");
                                if (statusCode == 200) {
                                    signer.state = SyncState.IDLE;
                                    // Load-more pages are merged into the shared GroupMember data
                                    // through putMember, while a fresh load replaces
                                    // GroupMember.allData with the whole response.
                                    if (isLoadMore) {
                                        GroupMember.putMember(json);
                                    } else {
                                        GroupMember.allData = json;
                                    }
                                    membersJSON = json.optJSONArray("members");
                                    // runOnUiThread runs at once when already on the UI thread and
                                    // otherwise posts, so the list and adapter are only changed on
                                    // the UI thread.
                                    runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSONArray jsonarray = json.optJSONArray("members");

                                                // A page-1 response replaces the rows; later pages
                                                // are appended after what is already listed.
                                                if (listView.getPagingNumber() == 1) {
                                                    members.clear();
                                                }

                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                    JSONObject jsonobject = jsonarray.optJSONObject(i);

                                                    // get User Info
                                                    int u_id = jsonobject.optInt("id");
                                                    String u_screenName = jsonobject.optString("username");
                                                    String u_avatar = jsonobject.optJSONObject("avatar").optString("small");
                                                    int u_is_follow = (jsonobject.optJSONObject("action").optBoolean("is_follow") ? 1 : 0);
                                                    int u_is_pending= (jsonobject.optJSONObject("action").optBoolean("is_pending") ? 1 : 0);
                                                    int u_is_admin = jsonobject.optInt("is_admin_group");
                                                    int u_is_private = (jsonobject.optBoolean("is_private") ? 1 : 0);
                                                    int u_is_verified = (jsonobject.optJSONObject("verified").length() > 0 ? 1 : 0);
                                                    String u_full_name = jsonobject.optString("name");
                                                    int u_is_owner = jsonobject.optInt("is_owner_group");
                                                    String u_label = jsonobject.optString("officer_label");
                                                    String verified_urls = jsonobject.optJSONObject("verified").optString("file_url");

                                                    User user = new User(u_id, u_screenName, u_full_name, u_avatar, u_is_follow, u_is_private,u_is_pending, u_is_verified);
                                                    user.setIs_member_group(1);
                                                    user.setIs_owner(u_is_owner);
                                                    user.setIs_admin(u_is_admin);
                                                    if (u_is_verified == 1) {
                                                        user.setUrl_verified(verified_urls);
                                                    }
                                                    // Officer status defaults to 0 when the key is
                                                    // missing, and only officers get the officer_label
                                                    // copied onto the user.
                                                    if (jsonobject.optInt("is_officer_group",0) == 1) {
                                                        user.setIs_officer(1);
                                                        user.setUser_label(u_label);
                                                    }

                                                    members.add(user);
                                                }
                                                // The adapter is pointed back at members, which also
                                                // ends any earlier display of search results.
                                                adapter.setUsers(members);
                                                adapter.notifyDataSetChanged();
                                                // When the list view holds exactly one row more than
                                                // searchResults, the blank footer is removed and
                                                // footerVisible cleared, so the next load attaches
                                                // it again.
                                                int viewCount = searchResults.size()+1;
                                                int listCount = listView.getCount();
                                                if (viewCount == listCount) {
                                                    AppUtils.noop();
                                                    listView.removeBlankFooter();
                                                    footerVisible=false;
                                                }
                                            }
                                        });

                                    // show profile page
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                JSONObject author = new JSONObject();
                                                JSONObject jsonResult = new JSONObject();
                                                try {
                                                    // Only id, username and avatar are sent, wrapped as
                                                    // an author object in the JSON extra that
                                                    // UserProfileActivity receives.
                                                    author.put("user_id", adapter.users.get(position - 1).getUser_id());
                                                    author.put("username", adapter.users.get(position - 1).getUsername());
                                                    author.put("avatar", adapter.users.get(position - 1).getAvatarUrl());
                                                    jsonResult.put("author", author);
                                                    Intent userProfile = new Intent();
                                                    userProfile.setClass(MemberGroupActivity.this, UserProfileActivity.class);
                                                    userProfile.putExtra("JSON", jsonResult.toString());
                                                    startActivity(userProfile);
                                                }
                                                catch (Exception e) {
                                                    // Ignore this
                                                }
                                            }
                                        });

                                    // A missing members array leaves loadSize at 0, which turns
                                    // load-more off below.
                                    int loadSize = 0;
                                    try {
                                        loadSize = membersJSON.length();
                                    }
                                    catch (NullPointerException npe) {
                                        // no members array in the response
                                    }
                                    // Load-more stays on only when a full page arrived: 20 members
                                    // enables it, while 12 disables it.
                                    if (loadSize > 19) {
                                        listView.setCanLoadMore(true);
                                    }
                                    else {
                                        listView.setCanLoadMore(false);
                                    }

                                    JSONObject group_data = json.optJSONObject("group");
                                    int groupMembers = group_data.optInt("users_count");

                                    // Ends the current load-more cycle, and the blank footer is
                                    // removed when fewer than AppConstants.pageLimit members
                                    // arrived.
                                    listView.onLoadMoreComplete();
                                    if (membersJSON.length() < AppConstants.pageLimit) {
                                        listView.removeBlankFooter();
                                    }
                                }
                                else if (json.optInt("status") == 204) {
                                    TextView emptyView = (TextView) findViewById(R.id.emptyText2);
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setEmptyView(emptyView);
                                }
                                else if (adapter.getCount() > 0) {
                                    listView.shutDownLoadMore();
                                    listView.setPadding(0, 0, 0, AppUtils.dpToPixels(32));
                                }
                                // The base success handler runs only after this response has been
                                // processed; an exception above skips it and is printed.
                                super.success(s, response);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure: it hides the loading state, stops the
                            // refresh spinner, turns load-more off, and shows a connection toast
                            // when the signer ended RUNNING.
                            loadingHelper.hideLoading();
                            swipeRefreshLayout.setRefreshing(false);
                            listView.disableLoadmore();
                            if (signer.state == SyncState.RUNNING) {
                                if (getApplicationContext() != null) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Clearing the trigger means only the first load after a request
                            // action clears the list beforehand.
                            actionTrigger = 0;
                        }
                    });
            }

            @Override
            public void onRequestFailed(Throwable e, String message) {
                // Signing failed, so no API call is made and the onFinish cleanup above does not
                // run for this attempt.
                signer.state = SyncState.RUNNING;
                ThrowableExtension.printStackTrace(e);
            }
        };
        signer.prepareRequest(requestCallback);
    }

    /**
     * Fetches result page searchPage for query s and fills searchResults; setting isSearching
     * sends later load-more events back here instead of to loadMembers.
     */
    public final void searchMembers(final int groupid, final String s) {
        isSearching = true;
        lastSearchQuery = s;
        if (adapter.getCount() == 0) {
            loadingHelper.showLoading();
        }
        // Re-attaches the footer removed by an earlier load so this search can page as well.
        if (!footerVisible) {
            listView.addFooterView();
            footerVisible=true;
            listView.enableLoadmore();
        }
        final RequestSigner signer = new RequestSigner("group");
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestPrepared(String fingerprint, String timestamp) {
                ApiClient apiClient = new ApiClient();
                // The query and the page number are sent as given; pages start at 1 because both
                // the debounce runnable and the restart in onFinish reset searchPage to 1.
                apiClient.restAdapter.create(GroupAPI.class).searchGroupMember(fingerprint, timestamp, UserProfile.user_key, String.valueOf(groupid), String.valueOf(s), searchPage, new ApiCallback<String>() {
                        @Override
                        public void failure(RetrofitError retrofitError){
                            signer.state = SyncState.RUNNING;
                            super.failure(retrofitError);
                        }

                        @Override
                        public void success(final String s, Response response){
                            try {
                                super.success(s, response);
                                final JSONObject respon = new JSONObject(s);
                                // Any status other than 200 returns early. For 204 the empty view
                                // is shown, the adapter switches to searchResults as they are, and
                                // the footer is removed.
                                if (respon.optInt("status") != 200) {
                                    if (respon.optInt("status") == 204) {
                                        TextView emptyView = (TextView) findViewById(R.id.emptyText2);
                                        emptyView.setVisibility(View.VISIBLE);
                                        listView.setEmptyView(emptyView);
                                        adapter.setUsers(searchResults);
                                        adapter.notifyDataSetChanged();
                                        listView.removeFooter();
                                    }
                                    return;
                                }
                                signer.state = SyncState.IDLE;
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSONArray jsonarray = respon.optJSONArray("user");
                                            // Page 1 of a search replaces earlier results; later
                                            // pages are appended.
                                            if (listView.getPagingNumber() == 1) {
                                                searchResults.clear();
                                            }
                                            for (int i = 0; i < jsonarray.length(); i++) {
                                                JSONObject jsonobject = jsonarray.optJSONObject(i);
                                                // Users are built exactly as in loadMembers, from
                                                // the response's user array instead of members.
                                                int u_id = jsonobject.optInt("id");
                                                String u_screenName = jsonobject.optString("username");
                                                String u_avatar = jsonobject.optJSONObject("avatar").optString("small");
                                                int u_is_follow = (jsonobject.optJSONObject("action").optBoolean("is_follow") ? 1 : 0);
                                                int u_is_pending= (jsonobject.optJSONObject("action").optBoolean("is_pending") ? 1 : 0);
                                                int u_is_admin = jsonobject.optInt("is_admin_group");
                                                int u_is_private = (jsonobject.optBoolean("is_private") ? 1 : 0);
                                                int u_is_verified = (jsonobject.optJSONObject("verified").length() > 0 ? 1 : 0);
                                                String u_full_name = jsonobject.optString("name");
                                                int u_is_owner = jsonobject.optInt("is_owner_group");
                                                String u_label = jsonobject.optString("officer_label");
                                                String verified_urls = jsonobject.optJSONObject("verified").optString("file_url");
                                                User user = new User(u_id, u_screenName, u_full_name, u_avatar, u_is_follow, u_is_private,u_is_pending, u_is_verified);
                                                user.setIs_member_group(1);
                                                user.setIs_owner(u_is_owner);
                                                user.setIs_admin(u_is_admin);
                                                if (u_is_verified == 1) {
                                                    user.setUrl_verified(verified_urls);
                                                }
                                                if (jsonobject.optInt("is_officer_group",0) == 1) {
                                                    user.setIs_officer(1);
                                                    user.setUser_label(u_label);
                                                }
                                                // Search pages accumulate in searchResults. A new
                                                // search starts it again from page 1.
                                                searchResults.add(user);
                                            }

                                            // The adapter now shows searchResults until the search
                                            // box is cleared and loadMembers points it back at
                                            // members.
                                            adapter.setUsers(searchResults);
                                            adapter.notifyDataSetChanged();

                                            // Same footer check as in loadMembers: once the list
                                            // holds one row more than the results, the blank
                                            // footer is removed.
                                            int viewCount = searchResults.size()+1;
                                            int listCount = listView.getCount();
                                            if (viewCount == listCount) {
                                                AppUtils.noop();
                                                listView.removeBlankFooter();
                                                footerVisible=false;
                                            }
                                        }
                                    });

                                // show profile page
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            JSONObject author = new JSONObject();
                                            JSONObject jsonResult = new JSONObject();
                                            try {
                                                author.put("user_id", adapter.users.get(position - 1).getUser_id());
                                                author.put("username", adapter.users.get(position - 1).getUsername());
                                                author.put("avatar", adapter.users.get(position - 1).getAvatarUrl());
                                                jsonResult.put("author", author);
                                                Intent userProfile = new Intent();
                                                userProfile.setClass(MemberGroupActivity.this, UserProfileActivity.class);
                                                userProfile.putExtra("JSON", jsonResult.toString());
                                                startActivity(userProfile);
                                            }
                                            catch (Exception e) {
                                                // Ignore.
                                            }
                                        }
                                    });

                                // getJSONArray throws when user is absent, which jumps to the
                                // catch below and skips onLoadMoreComplete and removeFooter.
                                JSONArray jArray = respon.getJSONArray("user");
                                int loadSize = 0;
                                try {
                                    loadSize = jArray.length();
                                }
                                catch (NullPointerException npe) {
                                    // no user array in the response
                                }

                                listView.onLoadMoreComplete();
                                // The footer is removed after every successful search page.
                                listView.removeFooter();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        @Override
                        public void onFinish() {
                            // If the box now holds a different non-empty query, ignoring case, a
                            // fresh search starts from page 1 and the loading state stays on; for
                            // example, a finished search for "an" while the box reads "and"
                            // restarts with "and".
                            String typedString = searchBox.getText().toString().trim();
                            if (!lastSearchQuery.equalsIgnoreCase(typedString) && !typedString.isEmpty()) {
                                searchPage = 1;
                                listView.setPagingNumber(1);
                                searchMembers(groupid,typedString);
                                return;
                            }
                            // Loading is hidden only when no follow-up search was started.
                            loadingHelper.hideLoading();
                            if (signer.state == SyncState.RUNNING) {
                                if (getApplicationContext() != null) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String message) {
                // No request is sent, so onFinish does not run and no follow-up search is checked.
                signer.state = SyncState.RUNNING;
                ThrowableExtension.printStackTrace(throwable);
            }
        };
        signer.prepareRequest(requestCallback);
    }

    @Override
    public void onBackPressed() {
        // Returns the latest requestCount, which the request screen may have changed, so the
        // caller can update its own badge.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("group_requests", requestCount);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a null data intent, the first block throws and is caught, leaving fromRequests,
        // actionTrigger and requestCount unchanged, and the reload below still runs.
        try {
            //default is false. to identify if there is action request (declined / accept)
            fromRequests = data.getBooleanExtra("from_group_requests", false);
            actionTrigger = data.getIntExtra("actionRequestTrigger",0);
            // A reported accept or decline resets paging, so the reload below replaces the rows;
            // loadMembers also clears them while actionTrigger is 1.
            if (fromRequests && (actionTrigger == 1)) {
                listView.setPagingNumber(1);
            }
            requestCount = data.getIntExtra("group_requests", 0);
            countText.setText(String.valueOf(requestCount));
            // The badge is hidden at 0 but not shown again here when the count is above 0.
            if (requestCount == 0) {
                joinRequestView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Request code 12 with RESULT_OK closes this screen as well.
                case 12:
                    if (resultCode == RESULT_OK) {
                        finish();
                    }
                    break;
                // Returning from the join request screen always reloads members from page 1,
                // whatever the result code.
                case 17: {
                    //reload members after returning from the join request screen
                    listView.setPagingNumber(1);
                    loadMembers(groupId, false);
                    break;
                }
                // Request code 11 also reloads members from page 1.
                case 11: {
                    //reload members
                    listView.setPagingNumber(1);
                    loadMembers(groupId, false);
                    break;
                }
            }
        }
        catch (NullPointerException npe) {
            ThrowableExtension.printStackTrace(npe);
        }
    }

    @Override
    protected final void onConnectivityChanged(boolean isConnected) {
    }

    /**
     * Runs typingDelay after the last edit. It searches when text remains; when the box is empty
     * it leaves search mode and reloads members from page 1.
     */
    Runnable searchRunnable = new Runnable() {
        public void run() {
            // Acts only when more than typingDelay minus 500 ms has passed since the last edit;
            // with an edit at 10000 ms and a run near 11000 ms, 11000 > 10500, so the search goes
            // ahead.
            if (System.currentTimeMillis() > (lastTypingTime + typingDelay - 500)) {
                // Empties the adapter first, so old rows disappear while the new request loads.
                adapter.clearUsers();

                // A new query always starts from result page 1, both in searchPage and in the list
                // view's page number.
                if (searchKeyword.length() > 0) {
                    searchPage = 1;
                    listView.setPagingNumber(1);
                    searchMembers(groupId, searchKeyword);
                }
                else {
                    // An empty box leaves search mode: both lists are emptied, isSearching is
                    // cleared so load-more pages members again, and members reload from page 1.
                    if (members.size() > 0) {
                        members.clear();
                    }
                    if (searchResults.size() > 0) {
                        searchResults.clear();
                    }
                    isSearching = false;
                    listView.setPagingNumber(1);
                    loadMembers(groupId, false);
                }
                // Redraws the emptied adapter at once; the rows come back only when the request
                // started above succeeds.
                adapter.notifyDataSetChanged();
                new StringBuilder("typingFinish ").append(lastTypingTime);
                AppUtils.noopAlt();
            }
            else {
                new StringBuilder("else: ").append(lastTypingTime);
                AppUtils.noopAlt();
            }
        }
    };
}

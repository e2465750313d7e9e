/*
 * Shows the user's blocked groups in a paged, pull-to-refresh list with name search, and lets each
 * be unblocked after a confirmation dialog. Its package-visible fields are shared state:
 * BlockedGroupsCallback fills blockedGroups, SearchTextWatcher filters it into searchResults,
 * UnblockCallback removes rows, and filterMode tells which list the adapter holds. Loading starts
 * at page 1 in onCreate and on refresh; LoadMoreListener sets isLoadingMore and fetches using the
 * list's current paging number.
 */
package com.fenvifen.fenvifen.block;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.SBImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockGroupActivity extends ErrorDialogActivity implements SwipeRefreshLayout.OnRefreshListener {

    ConnectionStateView alertHelper;
    SwipeRefreshLayout refreshLayout;

    private Toolbar toolbar;
    JSONArray groups;
    JSONObject verified = null;
    /**
     * Every loaded row across pages, keyed by preset_id, description, name, is_blocked, avatar,
     * users_count and verified.
     */
    ArrayList<HashMap<String, Object>> blockedGroups = new ArrayList<>();
    /**
     * The rows of blockedGroups whose name matches the search text; it holds the same map objects.
     */
    ArrayList<HashMap<String, Object>> searchResults = new ArrayList<>();
    LoadMoreListView listView;
    BlockGroupAdapter adapter;
    /**
     * Scratch values the callback writes for each parsed group before copying them into a row map.
     */
    int presetId;
    String name, description, avatar;
    int usersCount;
    int isBlocked;
    /**
     * 0 while the adapter shows blockedGroups, 1 once a search has bound it to searchResults.
     */
    int filterMode = 0;
    boolean isSearching = false, isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_blocked_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.your_block_group));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alertHelper = new ConnectionStateView(this, 100);
        listView = (LoadMoreListView) findViewById(R.id.listViewUserBlock);
        adapter = new BlockGroupAdapter(this, blockedGroups);
        listView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        ((EditText) findViewById(R.id.txtSearch)).addTextChangedListener(new SearchTextWatcher(this));
        listView = (LoadMoreListView) findViewById(R.id.listViewUserBlock);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

        adapter = new BlockGroupAdapter(this, blockedGroups);
        listView.setAdapter(adapter);

        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        // Paging starts at 1 so the first response clears rather than appends.
        listView.setPagingNumber(1);
        fetchGroups();

        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * The full-screen loader appears only when nothing is shown yet; later pages load behind the
     * existing rows.
     */
    final void fetchGroups() {
        if (blockedGroups.size() == 0) {
            alertHelper.showLoading();
        }
        new RequestSigner("group").prepareRequest(new BlockedGroupsRequest(this));
    }

    @Override
    public void onRefresh() {
        // Ends any pending load-more and resets to page 1 before fetching, so the response
        // replaces the rows.
        listView.onLoadMoreComplete();
        listView.setPagingNumber(1);
        fetchGroups();
    }

    /**
     * position indexes whichever list the adapter shows; UnblockCallback checks filterMode to know
     * which list that is.
     */
    void showUnblockDialog(SBImageButton button, int presetId, String name, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.unblock) + " "
                + getApplicationContext().getString(R.string.group));
        builder.setMessage(getApplicationContext().getString(R.string.unblock) + " @" + name + "?");
        builder.setPositiveButton(getString(R.string.yes), new UnblockConfirmListener(this, presetId, name, position));
        builder.setNegativeButton(getString(R.string.no), new CancelDialogListener(this));
        builder.show();
    }
}

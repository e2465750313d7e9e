/*
 * Shows the user's joined community groups in a two-column grid with pull-to-refresh and paging.
 * onAttach builds the MainLayout, the grid manager and the adapter, and onCreateView returns that
 * same layout, so everything else assumes onAttach has run. Every load goes through loadData,
 * which sends one KomunitasRequest for layout.page and the current sortKey. Its callback resets
 * the list on page 1, appends groups, moves the page on and turns load-more on or off. The loading
 * and refreshAfterLoad flags keep one request in flight and turn a refresh asked mid-load into a
 * page-1 load once the current answer arrives.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderKomunitas;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasFeedAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own communities (HomeKomunitas tab 0): the featured header at index 0, then the
 * joined groups as cards two to a row, paged by layout.page and sorted by sortKey (a KomunitasSort name, "" for the
 * server's order). The list loads when first shown and again when sortKey has changed; one page
 * is requested at a time.
 */
public class KomunitasFragment extends Fragment implements OnRefreshListener, ActionListener {

    /**
     * Backing list handed to the adapter in onAttach; the header and the group cards share it.
     */
    List<PojoKomunitasDetail> items = new ArrayList<>();
    public KomunitasFeedAdapter adapter;
    public MainLayout layout;
    public LinearLayoutManager layoutManager;
    public String sortKey = "";
    /**
     * Sort key of the last non-null answer. It stays null until then, so sortKey.equals(null) is
     * false and the first onResume always loads.
     */
    private String loadedSortKey;
    /**
     * True from send until the callback runs; while set, loadData sends nothing.
     */
    private boolean loading;
    /**
     * Set when a refresh is asked during a load; the callback then discards its answer and starts
     * again at page 1.
     */
    private boolean refreshAfterLoad;
    Context context;

    /**
     * Refreshes the locally stored list of followed groups (drawer, filters, pickers) after a
     * join, leave, block or a new group.
     */
    public static void fetchGroups() {
        StreamSyncAdapter.syncGroups(UserProfile.username, 1, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;

        layout = new MainLayout(context);
        layout.swipeRefresh.setOnRefreshListener(this);
        layout.showContent();
        layout.setCallback(this);

        // Two cards per row; the same manager is also passed to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        layoutManager = gridLayoutManager;
        layout.recyclerView.setLayoutManager(layoutManager);
        // Paging starts at 1; incrementPage moves it on only after an answer that has groups.
        layout.page = 1;

        // Reaching the end of the list calls loadData(false), which asks for layout.page and
        // appends the result.
        adapter = new KomunitasFeedAdapter(layout.recyclerView, items, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        }, gridLayoutManager, null);
        layout.recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Returns the view built in onAttach, so a recreated view reuses the same layout and its
        // list.
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, with loadedSortKey "last_visit" and sortKey "alphabet" the list reloads
        // from page 1; equal keys keep the list as it is.
        if (!sortKey.equals(loadedSortKey)) {
            layout.page = 1;
            loadData(true);
        }
    }

    /**
     * Puts the featured header at index 0 unless it is already there. Before onAttach the header
     * waits in items for the adapter made there.
     */
    public void insertHeader() {
        // Index 0 is checked first, so repeated calls add at most one header.
        if (items.isEmpty() || !(items.get(0) instanceof ShowHeaderKomunitas)) {
            items.add(0, new ShowHeaderKomunitas());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** Inserts the header only once featured content with results has arrived. */
    public void addHeaderIfNeeded() {
        if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().featuredContent != null
                && HomeKomunitas.getInstance().featuredContent.results != null
                && HomeKomunitas.getInstance().featuredContent.results.size() > 0) {
            insertHeader();
        }
    }

    /** Redraws the cards so changed unread counts show. */
    public void applyUnreadCounts() {
        // Needs the adapter made in onAttach.
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the page in layout.page; refresh starts again from page 1 and replaces the list. An
     * empty first page shows the empty-community prompt in the header. Asked for before onAttach
     * (no list yet), it waits: onResume then loads, as no answer has set loadedSortKey yet. A refresh
     * asked for while a page loads waits for that answer, drops it and loads page 1.
     */
    public synchronized void loadData(final boolean refresh) {
        // layout is null before onAttach; in both cases nothing is sent.
        if (loading || layout == null) {
            // Only a refresh asked during an active load is remembered. A load-more asked during a
            // load is dropped, and before onAttach loading is false, so nothing is remembered.
            refreshAfterLoad |= loading && refresh;
            return;
        }
        if (refresh) {
            layout.page = 1;
        }
        // The key is captured now, so loadedSortKey records the sort this answer was asked with
        // even if sortKey changes while it is in flight.
        final String sort = sortKey;
        KomunitasRequest request = new KomunitasRequest();
        request.loadMyGroups(layout.page, sort);
        request.setKomunitasListCallback(new ResultCallback<PojoKomunitas>() {
            @Override
            public void onResult(PojoKomunitas pojo) {
                // Cleared first, so the restart below is not blocked by this same flag.
                loading = false;
                // The answer is ignored unread; loadData(true) resets the page to 1 and sends
                // again.
                if (refreshAfterLoad) {
                    refreshAfterLoad = false;
                    loadData(true);
                    return;
                }
                layout.swipeRefresh.setRefreshing(false);
                if (pojo == null) {
                    // A size of 1 or less means at most the header is showing, so the full-screen
                    // offline status is used; with cards already shown, the general error keeps
                    // them.
                    if (adapter.getItems().size() <= 1) {
                        layout.showStatus(MainLayout.NO_INTERNET);
                    } else {
                        layout.showGenericError();
                    }
                    return;
                }
                // Set only for non-null answers, so after a failed load onResume still reloads.
                loadedSortKey = sort;
                // A page-1 answer replaces the whole list and puts a new header at index 0 before
                // any groups are added.
                if (layout.page == 1) {
                    adapter.getItems().clear();
                    items.add(new ShowHeaderKomunitas());
                }
                adapter.removeLoadingFooter();
                // A missing or empty groups list turns load-more off, so no further pages are
                // asked for.
                if (pojo.groups == null || pojo.groups.isEmpty()) {
                    adapter.setLoadMoreEnabled(false);
                    if (layout.page == 1 && adapter.loaderHolder != null) {
                        adapter.loaderHolder.showArrows();
                    }
                } else {
                    adapter.setLoadMoreEnabled(true);
                    if (adapter.loaderHolder != null) {
                        adapter.loaderHolder.hideArrows();
                    }
                    // The page moves on only here. For example, after page 1 returns groups, the
                    // next load-more asks for page 2; an empty page leaves the number as it is.
                    layout.incrementPage();
                    adapter.addItems(pojo.groups);
                }
                adapter.showError = true;
                adapter.notifyDataSetChanged();
                layout.showContent();
            }
        });
        // Set after the callback is registered and before send.
        loading = true;
        request.send("group");
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onAction() {
        // Called through the ActionListener set on the layout in onAttach; reloads the layout,
        // then loads from page 1.
        layout.reload();
        loadData(true);
    }
}

/*
 * Shows the users who voted up a status, in a list that pages in more results. onCreateView reads
 * the status id from the activity's intent, binds the views, builds the adapter over the shared
 * votes array and hooks quick-return scrolling to the host's toolbar and tabs before starting the
 * first load. loadVotes asks RequestSigner to sign a request; VotersRequestCallback then sends it,
 * and VotersResponseCallback appends results to votes, bumps page and updates the totals. onAttach
 * must run first because onCreateView uses the host it stores.
 */
package com.fenvifen.fenvifen.statistik;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

import java.util.ArrayList;

import org.json.JSONArray;

public final class VoteStatisticFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Status whose voters are listed; taken from the intent extra, and 0 when the extra is absent.
     */
    int statusId = 0;
    View rootView;
    LoadMoreListView listView;
    SwipeRefreshLayout swipeRefresh;
    ConnectionStateView loadingIndicator;
    VoterListAdapter adapter;
    /**
     * Next page to request; starts at 1, and VotersResponseCallback adds 1 after each page it
     * appends.
     */
    int page = 1;

    /**
     * Totals from the last 200 reply; the adapter shows voteUpCount on each row it creates.
     */
    int voteUpCount = 0;
    int voteDownCount = 0;

    /**
     * Shared with the adapter, and responses append to this same array, so replacing it also needs
     * a new adapter, as onCreateView does.
     */
    JSONArray votes = new JSONArray();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity as ToolbarHost for the toolbar, tab layout and header view used in
        // onCreateView; any other activity fails here with ClassCastException.
        if (context instanceof ToolbarHost) {
            host = (ToolbarHost) context;
        } else {
            throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusId = getActivity().getIntent().getIntExtra("statusId", 0);
        int strVoteUp = getActivity().getIntent().getIntExtra("voteUp", 0);
        int strVoteDown = getActivity().getIntent().getIntExtra("voteDown", 0);

        rootView = inflater.inflate(R.layout.item_statistik_vote, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_top);

        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtVote);
        txtTitle.setText(getString(R.string.votes_up).toUpperCase());

        RelativeLayout searchContainer = (RelativeLayout) rootView.findViewById(R.id.laySearch);
        searchContainer.setVisibility(View.GONE);

        toolbar.setVisibility(View.GONE);
        loadingIndicator = new ConnectionStateView(getActivity(), rootView, 100);

        // Must run before the adapter setup: it assigns listView and swipeRefresh, and sets
        // actionBarHeight, which minTranslation uses below.
        setHighScrollIDs();

        // Starts a recreated view from page 1 with an empty list.
        votes = new JSONArray();
        page = 1;
        adapter = new VoterListAdapter(this, votes);
        listView.setAdapter(adapter);

        ArrayList<View> floatingViews = new ArrayList<>();
        floatingViews.add(host.getSlidingTabLayout());
        int size = ViewUtils.dpToPx(getActivity(), 4);
        // The header can slide up by one action bar height, e.g. -56 px for a 56 px bar.
        int minTranslation = -actionBarHeight;
        // Footer height is 4 dp in pixels plus the fab_bottom_scroll dimension; on a 2x density
        // screen that is 8 px plus the dimension.
        int footerHeight = size + getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
        QuickReturnListener listener = new QuickReturnBuilder(ScrollConfig.HEADER_AND_FOOTER)
                .setHeaderView(host.getToolbar())
                .setFloatingViews(floatingViews)
                .setMinTranslation(minTranslation)
                .setFooterHeight(footerHeight)
                .setFooterView(host.getHeaderView())
                .setAutoHide(true)
                .setScrollEndListener(new ScrollCallback(this))
                .build();

        listView.setOnScrollListener(listener);

        // Asks the activity to refresh its pages, but only when an instance exists.
        if (StatistikActivity.getInstance() != null) {
            StatistikActivity.getInstance().refreshPages();
        }

        // Shows both the loading view and the swipe spinner for the first load.
        loadingIndicator.showLoading();
        swipeRefresh.setRefreshing(true);
        loadVotes(statusId);

        return rootView;
    }

    private ToolbarHost host;

    /**
     * Binds the list and swipe layout and works out actionBarHeight: tab_height by default,
     * replaced by the theme's actionBarSize when that attribute resolves. The spinner sits 10 px
     * below that height, and the swipe gesture is turned off, so refreshing only starts when
     * onRefresh is called directly.
     */
    private void setHighScrollIDs() {
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        listView = (LoadMoreListView) rootView.findViewById(R.id.ptr_listview);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        swipeRefresh.setProgressViewOffset(false, 0, actionBarHeight + 10);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setEnabled(false);
    }

    private int actionBarHeight;


    @Override
    public void onRefresh() {
        // Ends any pending load-more before reloading.
        listView.onLoadMoreComplete();
        loadVotes(statusId);
    }

    /**
     * Shows the full loading view only while nothing is listed; later pages rely on the list's
     * load-more footer. The statusId given here becomes VotersRequestCallback's stored page value,
     * which is sent with the request.
     */
    void loadVotes(int statusId) {

        if (votes.length() == 0) {
            loadingIndicator.showLoading();
        }

        new RequestSigner("user").prepareRequest(new VotersRequestCallback(this, statusId));

    }


}

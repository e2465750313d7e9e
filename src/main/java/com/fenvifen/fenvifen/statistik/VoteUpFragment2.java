/*
 * Shows the users who voted up a status, using the statusId intent extra, in a load-more list with
 * a quick-return toolbar. onCreateView binds the shared results array to VoteUpAdapter, sets up
 * the swipe spinner and scroll behaviour from the host's views, and starts loading the first page.
 * loadVotes signs a request and passes the signer a ReshareUsersRequest built with this fragment
 * and the status id, while reaching the list end goes through ReshareLoadMoreSetup.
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

/**
 * VoteUpFragment2.
 * menampilkan daftar vote up yang diterima
 */
public final class VoteUpFragment2 extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ToolbarHost hostCallback;

	private int tabHeight;

	View rootView;

	VoteUpAdapter adapter;
	LoadMoreListView listView;
	SwipeRefreshLayout swipeRefresh;

	ConnectionStateView loader;

	/**
	 * Count shown in the statistic layout of newly built rows; it starts at 0.
	 */
	int shareCount = 0;

	int statusId;

	/**
	 * Page number for the next request; it starts at 1.
	 */
	int page = 1;

	/**
	 * Shared with the adapter, so appended rows show after a data-set change.
	 */
	JSONArray results = new JSONArray();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must expose toolbar, tab strip and header views, otherwise attaching throws.
		if (context instanceof ToolbarHost) {
			hostCallback = (ToolbarHost) context;
		} else {
			throw new ClassCastException(
					"Parent container (activity) must implement the SbTimelineInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		statusId = getActivity().getIntent().getIntExtra("statusId", 0);
		getActivity().getIntent().getIntExtra("voteUp", 0);
		getActivity().getIntent().getIntExtra("voteDown", 0);

		rootView = inflater.inflate(R.layout.item_statistik_vote, container,
				false);

		Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_top);

		TextView txtVote = (TextView) rootView.findViewById(R.id.txtVote);
		txtVote.setText(this.getString(R.string.votes_up).toUpperCase());

		RelativeLayout laySearch = (RelativeLayout) rootView
				.findViewById(R.id.laySearch);
		laySearch.setVisibility(View.GONE);

		toolbar.setVisibility(View.GONE);

		loader = new ConnectionStateView(getActivity(), rootView, 100);

		View view = rootView;
		// The theme's actionBarSize overrides the dimension when it resolves; the result sets the
		// spinner offset (tabHeight + 10) and the minimum translation (-tabHeight).
		tabHeight = this.getResources().getDimensionPixelSize(R.dimen.tab_height);
		TypedValue tv = new TypedValue();
		if (this.getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			tabHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
		}

		listView = (LoadMoreListView) view.findViewById(R.id.ptr_listview);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
		swipeRefresh.setProgressViewOffset(false, 0, tabHeight + 10);

		swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
		swipeRefresh.setOnRefreshListener(this);
		// Users cannot pull to refresh; the spinner is set only from code.
		swipeRefresh.setEnabled(false);

		adapter = new VoteUpAdapter(this, results);
		listView.setAdapter(adapter);

		ArrayList<View> floatingViews = new ArrayList<View>();

		floatingViews.add(hostCallback.getSlidingTabLayout());

		// Footer height is 4 dp in pixels plus fab_bottom_scroll.
		int fabsHeight = ViewUtils.dpToPx(getActivity(), 4);

		int minTranslation = -tabHeight;
		int footerHeight = this.getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);

		QuickReturnBuilder builder = new QuickReturnBuilder(ScrollConfig.HEADER_AND_FOOTER)
				.setHeaderView(hostCallback.getToolbar())
				.setFloatingViews(floatingViews)
				.setMinTranslation(minTranslation)
				.setFooterHeight(fabsHeight + footerHeight)
				.setFooterView(hostCallback.getHeaderView())
				.setAutoHide(true)
				.setScrollEndListener(new ReshareLoadMoreSetup(this));

		QuickReturnListener scrollListener = builder.build();
		listView.setOnScrollListener(scrollListener);

		// Lets the host activity refresh its pages as soon as this view exists.
		if (StatistikActivity.getInstance() != null) {
			StatistikActivity.getInstance().refreshPages();
		}

		loader.showLoading();

		swipeRefresh.setRefreshing(true);
		loadVotes(statusId);

		return rootView;
	}

	@Override
	public void onRefresh() {
		listView.onLoadMoreComplete();
		// page and results are kept, so a refresh continues from the stored page.
		loadVotes(statusId);
	}

	final void loadVotes(int statusId) {

		// The full-screen loader is shown only while the list is empty.
		if (results.length() == 0) {
			loader.showLoading();
		}

		RequestSigner req = new RequestSigner("user");
		req.prepareRequest(new ReshareUsersRequest(this, statusId));
	}

}

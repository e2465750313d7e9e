package com.fenvifen.fenvifen.explore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment will display OWN GROUPS AND FOLLOWING GROUPS TOO
 */
public final class FollowingGroupsFragment extends Fragment implements
		OnRefreshListener {
    public QuickReturnListener scrollListener;

    // widget to refresh table
	SwipeRefreshLayout swipeRefresh;

	// The loader
	ConnectionStateView loader;

	// list view to display group lists
	LoadMoreListView listView;

	// adapter for the group list
	GroupListAdapter2 adapter;

	// to save the group
	JSONArray groups;

	// For group list rendering
	List<Group> groupList = new ArrayList<>();

	// hold reference of the parent activity
	private ToolbarHost host;

	// Save the view
	private  View rootView;

	// shown when no group is found
	TextView emptyView;

	// action bar size
	private int actionBarSize;

	/**
	 * The fragment that last ran onActivityCreated. Each new instance overwrites it.
	 */
	private static FollowingGroupsFragment instance;

	public static FollowingGroupsFragment getInstance() {
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host supplies the toolbar and sliding tabs used below. Any other activity fails at
		// attach.
		if (activity instanceof ToolbarHost) {
			host = (ToolbarHost) activity;
		} else {
			throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		instance = this;

        final View view = this.rootView;

        // Starts at the tab height and is replaced by the theme's action bar size when that
        // resolves.
        this.actionBarSize = this.getResources().getDimensionPixelSize(
                R.dimen.tab_height);

		TypedValue tv = new TypedValue();
		if (getActivity().getTheme().resolveAttribute(
						android.R.attr.actionBarSize, tv, true)) {
			this.actionBarSize = TypedValue
					.complexToDimensionPixelSize(tv.data, this.getResources()
							.getDisplayMetrics());
		}
		this.swipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.ptr_layout);
		// put the listener here
		this.swipeRefresh.setOnRefreshListener(this);
		int tabSize = getResources().getDimensionPixelSize(
				R.dimen.tab_height);

		// Draws the refresh spinner below the action bar and the tabs, for example 168 + 144 = 312
		// px.
		this.swipeRefresh.setProgressViewOffset(false, 0, this.actionBarSize
				+ tabSize);

		this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        // for scroll purpose
		ArrayList<View> list_views = new ArrayList<View>();


		// the info from tool bar and sliding tab
		list_views.add(view.findViewById(R.id.frame));
		// The frame and the sliding tabs move together with the toolbar while scrolling.
		list_views.add(host.getSlidingTabLayout());

		final int TAB_HEIGHT = getResources().getDimensionPixelSize(
				R.dimen.tab_height);

		final int halfScreenMinutes = ViewUtils.dpToPx(this.getActivity(), 4);
		// The header can move up by at most one action bar height.
		int headerCustomMinTranslationY = -this.actionBarSize;
		// The footer hides by the tab height plus 4 dp.
		int footerMaxOffset = TAB_HEIGHT + halfScreenMinutes;

        // With the builder is so clear and easy to make custom config instead of usual method
        this.scrollListener = new QuickReturnBuilder(ScrollConfig.HEADER_FOOTER)
                .setHeaderView(this.host.getToolbar())
                .setFloatingViews(list_views) // Floating views
                .setMinTranslation(headerCustomMinTranslationY) // Custom value
                .setFooterHeight(footerMaxOffset)
                .setFooterView(KomunitasActivity.instance.fabController.fab)
                .setAutoHide(true)
                .build();

        // Then we can easily apply to listener
        this.listView.setOnScrollListener(this.scrollListener);

		// prepare load more listener here
		this.listView.setOnLoadMoreListener(new FollowingLoadMoreListener(this));

		// trigger getGroups
        this.loadGroups(this.listView.getPagingNumber());

		// The adapter reads groupList directly, so it shows whatever appendGroups has added by the
		// time the list draws.
		this.adapter = new GroupListAdapter2(this);

		this.listView.setAdapter(this.adapter);

		// Do something when the user click the group layout
		this.listView.setOnItemClickListener(new FollowingAuthorClickListener(this));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment

        this.rootView = inflater.inflate(R.layout.fragment_community,
				container, false);

		this.loader = new ConnectionStateView(this.getActivity(), this.rootView,
				100);

		this.listView = (LoadMoreListView) this.rootView.findViewById(R.id.ptr_listview);
		this.emptyView = (TextView) this.rootView.findViewById(R.id.DataNotFound);

        // Load more starts disabled, and the callback's onFinish disables it again after each
        // request.
        this.listView.disableLoadmore();

		// track the screen view
		FenvifenApplication.getInstance().trackScreen("Komunitasku");

		return this.rootView;
	}

    @Override
    public void onRefresh() {
        this.adapter.notifyDataSetChanged();
        // The request sends the paging number, so it goes back to 1 with the page.
        this.listView.setPagingNumber(1);
        this.loadGroups(1);
    }
	/**
	 * Requests the given page of followed and own groups.
	 * 
	 * @param page
	 */
	final void loadGroups(final int page) {
		// The full loader shows only while nothing is listed, so existing rows stay visible while
		// paging.
		if (this.groupList.size() == 0) {
            this.loader.showLoading();
		}
		// Now we must prepare the request

		String resource_url_name = "group";
		final RequestSigner rSigner = new RequestSigner(resource_url_name);

		// The page is stored for the callback. The request itself sends a page computed in the
		// listener.
		final RequestCallback requestListener = new FollowingGroupsRequestListener(this,
				page);

		// prepare request
		rSigner.prepareRequest(requestListener);
	}

	// Parses the groups and adds them to the list
	static void appendGroups(final FollowingGroupsFragment instance, final JSONArray groups) {
		// Appends to groupList without clearing it or checking for duplicates. Clearing happens in
		// the callback for page 1.
		if (groups != null) {
			int size = groups.length();
			Group g;
			for (int i = 0; i < size; i++) {
				// skip a group that fails to parse
				try {
					// Only JSONException is caught. A missing avatar, action, policy or statistic
					// object yields null, and the NullPointerException leaves this method.
					JSONObject jsObj = groups.getJSONObject(i);
					g = new Group();
					g.setId(jsObj.optInt("id"));
					g.setName(jsObj.optString("name"));
					g.setAvatar(jsObj.optJSONObject("avatar").optString("small"));

					String desc = jsObj.optString("description");
					// Descriptions longer than 25 characters keep 25 and get "...". For example,
					// 40 characters become 28.
					if (desc.length() > 25) {
						desc = desc.substring(0, 25) + "...";
					}

					g.setDesc(desc);

					JSONObject action = jsObj.optJSONObject("action");

					g.setIs_own(action.optBoolean("is_owner"));
					g.setIsfollow(action.optBoolean("is_follow"));
					g.setIs_pending(action.optBoolean("is_pending"));
					// The admin flag is read only for followed groups.
					g.setIs_admin_group(action.optBoolean("is_admin"));

					JSONObject policy = jsObj.optJSONObject("policy");
					g.setIsResharedPolicy(policy.optInt("reshare_policy"));
					g.setVisibility_policy(policy.optInt("visibility_policy"));

					g.setGroupMemberCount(jsObj.optJSONObject("statistic").optInt("user"));
					g.setMutualMemberCount(0);

					// A group is marked verified only when its verified object exists and is
					// non-empty.
					if (jsObj.optJSONObject("verified") != null
							&& jsObj.optJSONObject("verified").length() > 0) {
						g.setImageVerified(jsObj.optJSONObject("verified")
								.optString("file_url"));
						g.setIs_verified(true);
					}

					// finally the group is come
					instance.groupList.add(g);

				} catch (JSONException e) {
					// We don't do anything here, just force to check the other
					// group, cause may be
					// the error only in 1 group.
				}
                // Notifies after every entry, including skipped ones.
                instance.adapter.notifyDataSetChanged();

			}

            instance.listView.setVisibility(View.VISIBLE);

            // Paging number 1 sets the adapter again, and the final notify runs in every case.
            if (instance.listView.getPagingNumber() == 1) {
                instance.listView.setAdapter(instance.adapter);

			}
            instance.adapter.notifyDataSetChanged();
		}

	}
}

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
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment will display all groups in fenvifen ALL MEANS ALL GROUPS
 */
public final class AllGroupsFragment extends Fragment implements
		OnRefreshListener {
    public QuickReturnListener scrollListener;
	SwipeRefreshLayout swipeRefresh;

	ConnectionStateView loader;

	LoadMoreListView listView;

	GroupListAdapter adapter;

	// hold list of groups here
	JSONArray groups;

	// refer to any parent activity
	private ToolbarHost host;

	// only group that needs to be searched
	String keyword;

	/**
	 * The rendered rows. appendGroups rebuilds this list from groups, and the adapter reads it
	 * directly.
	 */
	List<Group> groupList = new ArrayList<>();

	// refer to root view from layout
	private  View rootView;

	// that this view will be showen if no group found or error happened
	TextView emptyView;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	// last created instance
	private static AllGroupsFragment instance;

	/**
	 * Returns the fragment that last ran onActivityCreated, or null before any has.
	 */
	public static AllGroupsFragment getInstance() {
		return instance;
	}

	// To be able to receive events and commands from any activity has this fragment inside.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host supplies the toolbar and tabs the scroll listener moves, so any other activity
		// fails at attach.
		if (activity instanceof ToolbarHost) {
			host = (ToolbarHost) activity;
		} else {
			throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each new instance overwrites the static reference.
		instance = this;

        // rootView is set in onCreateView, which runs before this callback.
        View view = this.rootView;

		final int TAB_HEIGHT = getResources().getDimensionPixelSize(
				R.dimen.tab_height);

		int mActionBarSize;

		TypedValue tv = new TypedValue();
		if (getActivity().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
			mActionBarSize = TypedValue
					.complexToDimensionPixelSize(tv.data, this.getResources()
							.getDisplayMetrics());
		}
		this.swipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.ptr_layout);
		this.swipeRefresh.setOnRefreshListener(this);
		this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);



		int halfScreenMinutes = ViewUtils.dpToPx(this.getActivity(), 4);
		// The footer hides by the tab height plus 4 dp.
		int footerMaxOffset = TAB_HEIGHT + halfScreenMinutes;

        // With the builder is so clear and easy to make custom config instead of usual method
        this.scrollListener = new QuickReturnBuilder(ScrollConfig.HEADER_FOOTER)
                .setHeaderView(this.host.getToolbar())
                .setFooterHeight(footerMaxOffset)
                .setFooterView(KomunitasActivity.instance.fabController.fab)
                .setAutoHide(true)
                .build();

        // Then we can easily apply to listener
        this.listView.setOnScrollListener(this.scrollListener);

		// prepare load more listener here
		this.listView.setOnLoadMoreListener(new GroupLoadMoreListener(this));

		// Let's make everything is ready, so all is empty yet, just loading, when everything is downloaded, we can update the view with new adapter and dataset.
        this.loadGroups(this.listView.getPagingNumber());
		// The adapter reads groupList directly, so it shows whatever appendGroups has built by the
		// time the list draws.
		this.adapter = new GroupListAdapter(this);
		this.listView.setAdapter(this.adapter);

        AppUtils.noop();

		// Trigger the view when user click the item
		this.listView.setOnItemClickListener(new GroupAuthorClickListener(this));

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_community,
				container, false);

		// The loader is bound to this root view, and 100 is passed through as is.
		this.loader = new ConnectionStateView(this.getActivity(), this.rootView, 100);
		this.listView = (LoadMoreListView) this.rootView.findViewById(R.id.ptr_listview);
		this.emptyView = (TextView) this.rootView.findViewById(R.id.DataNotFound);

		// track the screen view
		FenvifenApplication.getInstance().trackScreen("Komunitasku");

		return this.rootView;
	}

    @Override
    public void onRefresh() {
        // Requests page one from paging number 1, so the callback replaces groups.
        this.adapter.notifyDataSetChanged();
        this.listView.setPagingNumber(1);
        this.loadGroups(1);
    }
	/**
	 * Requests the given page of groups.
	 * 
	 * @param page
	 */
	final void loadGroups(final int page) {
		// The full loader shows only while nothing is listed, so the current rows stay visible
		// while paging.
		if (this.groupList.size() == 0) {
            this.loader.showLoading();
		}
		// Now we must prepare the request

		String resource_url_name = "group";
		// "group" is the resource name that the signer prepares the request for.
		final RequestSigner rSigner = new RequestSigner(resource_url_name);

		// The page is fixed into the request listener here.
		final RequestCallback requestListener = new GroupListRequestListener(this,
				page);

		// prepare request
		rSigner.prepareRequest(requestListener);
	}

	// Rebuilds the group list from the JSON array
	static void appendGroups(final AllGroupsFragment fragment, final JSONArray groups) {
		// Clears groupList and rebuilds it from the whole array. A null array leaves the list and
		// the views untouched.
		if (groups != null) {
			int size = groups.length();
			fragment.groupList.clear();
			new Group();
			for (int i = 0; i < size; i++) {
				try {
					// Any exception, including a null avatar, action or statistic object, drops
					// only this entry.
					JSONObject jsObj = groups.getJSONObject(i);
					Group g = new Group();
					g.setId(jsObj.optInt("id"));
					g.setName(jsObj.optString("name"));
					new StringBuilder("namagroup:").append(jsObj.optString("name"));
					AppUtils.noop();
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

					// Policies and member count are set only when policy has more than two keys.
					// Otherwise the Group defaults stay.
					if (jsObj.optJSONObject("policy") != null
							&& jsObj.optJSONObject("policy").length() > 2) {
						JSONObject policy = jsObj.optJSONObject("policy");
						g.setIsResharedPolicy(policy.optInt("reshare_policy"));
						g.setVisibility_policy(policy.optInt("visibility_policy"));
						g.setGroupMemberCount(jsObj.optJSONObject("statistic").optInt("user"));
						g.setMutualMemberCount(0);
					}

					// A group is marked verified only when its verified object exists and is
					// non-empty.
					if (jsObj.optJSONObject("verified") != null
							&& jsObj.optJSONObject("verified").length() > 0) {
						g.setImageVerified(jsObj.optJSONObject("verified")
								.optString("file_url"));
						g.setIs_verified(true);
					}

					// Entries that Group.equals treats as equal are added only once.
					if (!fragment.groupList.contains(g)) {
						fragment.groupList.add(g);
					}
				} catch (Exception e) {
					new StringBuilder("=> ").append(e.getMessage());
					AppUtils.noopError();
				}
			}

			fragment.listView.setVisibility(View.VISIBLE);

			// Paging number 1 sets the adapter again. Any other page only notifies the adapter.
			if (fragment.listView.getPagingNumber() == 1) {
				fragment.listView.setAdapter(fragment.adapter);
				return;
			}
			fragment.adapter.notifyDataSetChanged();
		}
	}
}

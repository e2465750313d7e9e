/*
 * Shows, one page at a time, the users that showWhoFavorit returns for the status id in the
 * activity's intent. onCreateView builds the list, links quick-return scrolling to the host's
 * toolbar, tab strip and button, and starts the first load. Each later page is requested by the
 * load-more handler installed when scrolling ends. loadUsers signs the request, calls the API,
 * appends the results to users (the same array VoteUpUserAdapter reads) and then advances page.
 * totalCount and the loading views are shared with the adapter and callbacks through
 * package-private fields.
 */
package com.fenvifen.fenvifen.statistik;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.customviews.OnScrollEndListener;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class VoteUpFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach, so it is available before onCreateView reads the toolbar, tab strip and
     * button from it.
     */
    private ToolbarHost host;

    VoteUpUserAdapter adapter;
    LoadMoreListView listView;
    SwipeRefreshLayout swipeRefresh;
    View rootView;
    /**
     * How far the toolbar can slide up; also used to push the refresh spinner below it.
     */
    private int headerOffset;

    /**
     * Next page to request, starting at 1 and advanced only after a page's users are appended.
     */
    int page = 1;
    ConnectionStateView loadingView;
    /**
     * Shared by reference with the adapter, so appending here and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    JSONArray users = new JSONArray();
    int statusId;
    /**
     * Total from the response's count field; the adapter puts it on each newly created row.
     */
    int totalCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails the attach at once, since onCreateView needs the host's toolbar, tab strip and
        // header view.
        if (!(context instanceof ToolbarHost)) {
            throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
        }
        this.host = (ToolbarHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to 0 when the intent has no statusId extra, and that 0 is sent to the API as
        // is.
        statusId = getActivity().getIntent().getIntExtra("statusId",0);
        getActivity().getIntent().getIntExtra("voteUp", 0);
        getActivity().getIntent().getIntExtra("voteDown", 0);

        rootView = inflater.inflate(R.layout.item_statistik_vote, container, false);

        Toolbar toolbarTop = (Toolbar) rootView.findViewById(R.id.toolbar_top);
        TextView txtTitle = (TextView)rootView.findViewById(R.id.txtVote);
        txtTitle.setText(getString(R.string.votes_up).toUpperCase());

        RelativeLayout laySearch = (RelativeLayout)rootView.findViewById(R.id.laySearch);
        laySearch.setVisibility(View.GONE);

        toolbarTop.setVisibility(View.GONE);

        loadingView = new ConnectionStateView(getActivity(), rootView, 100);

        headerOffset = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Prefer the theme's action bar height when it can be resolved
        android.util.TypedValue typedValue = new android.util.TypedValue();
        if(this.getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)){
            // complexToDimensionPixelSize converts the attribute's dimension to pixels for this
            // screen, e.g. 56dp at 3x density gives 168 px.
            headerOffset = android.util.TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        listView = (LoadMoreListView) rootView.findViewById(R.id.ptr_listview);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        // Places the spinner 10 px below the header so the toolbar does not cover it.
        swipeRefresh.setProgressViewOffset(false, 0, headerOffset+10);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        swipeRefresh.setOnRefreshListener(this);
        // The pull gesture is off; the spinner is still shown from code while loading.
        swipeRefresh.setEnabled(false);
        adapter = new VoteUpUserAdapter(this,users);
        listView.setAdapter(adapter);

        ArrayList<View> floatingViews = new ArrayList<>();
        floatingViews.add(host.getSlidingTabLayout());

        int padding = ViewUtils.dpToPx(getActivity(), 4);
        // The header may slide up by at most its own height, so it hides fully but no further.
        int minY = -headerOffset;
        // Footer travel is the floating button's scroll distance plus 4 dp of padding converted to
        // pixels.
        int footerHeight = padding + getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);

        QuickReturnListener listener = new QuickReturnBuilder(ScrollConfig.HEADER_AND_FOOTER)
                .setHeaderView(host.getToolbar())
                .setFloatingViews(floatingViews)
                .setMinTranslation(minY)
                .setFooterHeight(footerHeight)
                .setFooterView(host.getHeaderView())
                .setAutoHide(true)
                .setScrollEndListener(new OnScrollEndListener() {
                    @Override
                    public void onScrollEnd() {

                        // A fresh load-more handler replaces the previous one each time scrolling
                        // ends.
                        listView
                                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                    public void onLoadMore() {
                                        if(adapter.getCount() == 0){
                                            return;
                                        }
                                        if(AppUtils.isNetworkConnected(getActivity())) {
                                            // The refresh spinner is cleared before the next page
                                            // is requested.
                                            swipeRefresh.setRefreshing(false);
                                            loadUsers(statusId);
                                        }else{
                                            Toaster.showToast(getActivity(), getString(R.string.network_connection_problem));
                                            // No request follows, so the load-more state ends
                                            // here.
                                            listView.onLoadMoreComplete();
                                        }
                                    }
                                });
                    }
                })
                .build();
        listView.setOnScrollListener(listener);

        // Lets the activity refresh its tabs now that this page's view exists; the null check
        // covers the case where no activity instance exists yet.
        if(StatistikActivity.getInstance() != null){
            StatistikActivity.getInstance().refreshPages();
        }
        loadingView.showLoading();
        swipeRefresh.setRefreshing(true);
        loadUsers(statusId);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // page and users are left as they are, so this fetches the page after the last one loaded
        // and appends it.
        listView.onLoadMoreComplete();
        loadUsers(statusId);
    }
    /**
     * The request is signed first. The API call runs inside onRequestPrepared with that timestamp
     * and signature.
     */
    void loadUsers(final int statusId){
        // The full-screen loader appears only for the first page; later pages rely on the list's
        // load-more state.
        if(users.length() == 0){
            loadingView.showLoading();
        }
        RequestSigner rs = new RequestSigner("user");
        rs.prepareRequest(new RequestCallback() {
            public void onRequestPrepared(String timestamp, String signature) {

                UserAPI conn = (new ApiClient().restAdapter)
                        .create(UserAPI.class);

                conn.showWhoFavorit(timestamp, signature, UserProfile.user_key, String.valueOf(statusId), page, new ApiCallback<String>() {

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        super.success(body, response);
                        try{
                            JSONObject jo = new JSONObject(body);
                            int status = jo.optInt("status",0);
                            if(status == 200) {
                                swipeRefresh.setVisibility(View.VISIBLE);
                                totalCount = jo.optInt("count");
                                int len = jo.optJSONArray("results").length();

                                // Fewer than 10 results means this was the last page; e.g. 7
                                // results shut load-more down, while 10 leave it on for another
                                // request.
                                if (len < 10) {
                                    listView.disableLoadmore();
                                    listView.shutDownLoadMore();
                                } else {
                                    listView.enableLoadmore();
                                }
                                try {
                                    for (int i = 0; i < len; i++) {
                                        JSONObject userObject = jo.optJSONArray("results")
                                                .getJSONObject(i);
                                        users.put(userObject);
                                    }
                                    // Reached only when every result was appended; the finally
                                    // block still refreshes the list if reading a result throws.
                                    page += 1;
                                } finally {
                                    adapter.notifyDataSetChanged();
                                }
                            }else if(status == 204){

                                // A 204 with nothing loaded means an empty list and shows the
                                // empty-data message; with users already loaded it only ends
                                // paging.
                                if(users.length() == 0){
                                    loadingView.showMessage("", getString(R.string.empty_data), true, null);
                                    loadingView.showMessage(getString(R.string.empty_data), "", false, new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });

                                }else{
                                    listView.disableLoadmore();
                                    listView.shutDownLoadMore();
                                }
                            }
                        }catch (Exception e){

                        }
                        // Runs after any status and after a swallowed exception, so the spinner
                        // and load-more state are reset in each success case.
                        swipeRefresh.setRefreshing(false);
                        listView.onLoadMoreComplete();

                    }

                    // Clears the loader, spinner and load-more state whatever the outcome.
                    @Override
                    public void onFinish() {
                        loadingView.hideLoading();
                        swipeRefresh.setRefreshing(false);
                        listView.onLoadMoreComplete();
                        listView.disableLoadmore();
                        loadingView.hideLoading();
                    }

                });
            }

            public void onRequestFailed(Throwable t, String message) {
                swipeRefresh.setRefreshing(false);

                // The empty view is shown only when the adapter has no rows; otherwise loaded
                // users stay on screen.
                if(adapter.getCount() == 0){
                    AppUtils.showEmptyView(getActivity(), rootView, HomeTimelineActivity.getInstance().mode);
                }
            }
        });
    }
}

/*
 * Shows the community topic list in a pull-to-refresh, quick-return list and opens a user profile
 * when a row is tapped. onCreateView inflates the layout and finds the views. onActivityCreated
 * then wires the refresh layout and a scroll handler bound to the host's toolbar, its tabs and
 * KomunitasActivity's button, and starts the first load. loadTopics signs a request, fetches every
 * topic at once, rebuilds the shared topics list from the results array, and switches between the
 * list and the empty-text view. onRefresh repeats that load. The view fields set in onCreateView
 * must exist before onActivityCreated runs.
 */
package com.fenvifen.fenvifen.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TopicAPI;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.customviews.ViewUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.Topik;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class CommunityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    /**
     * Topics parsed from the last successful reply. The list is cleared and refilled on each
     * status-200 reply, and whether it is empty decides if the full-screen loader is shown.
     */
    List<Topik> topics = new ArrayList<>();
    public QuickReturnListener scrollHandler;

    private ToolbarHost toolbarHost;
    private View rootView;
    /**
     * Holds the action bar height when the theme defines one, otherwise the tab height. It sets
     * the refresh spinner position and how far the header may slide.
     */
    private int headerOffset;

    ConnectionStateView loader;
    /**
     * Raw results array of the last successful reply. Row clicks read the author fields from this
     * array, not from topics.
     */
    JSONArray topicsJson;
    TopicListAdapter adapter;
    TextView emptyText;
    /**
     * Set in onActivityCreated, so getInstance returns null until a fragment reaches that point,
     * and afterwards returns the most recently created one.
     */
    private static CommunityFragment instance;

    public static CommunityFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, so toolbarHost can be used later without checks. The host must
        // supply the toolbar and the sliding tab layout.
        if (!(activity instanceof ToolbarHost)) {
            throw new ClassCastException("Parent container (activity) must implement the SbTimelineInterface");
        }
        toolbarHost = (ToolbarHost)activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        instance = this;
        View rootView = this.rootView;

        TypedValue tv;
        // Starts from the tab height and is replaced by the theme's action bar size when that
        // attribute resolves.
        headerOffset = getResources().getDimensionPixelSize(R.dimen.tab_height);

        tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            headerOffset = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        // Places the spinner below the toolbar and the tabs. For instance, a 56px action bar plus
        // 48px tabs puts it at 104px.
        refreshLayout.setProgressViewOffset(false, 0, headerOffset + getResources().getDimensionPixelSize(R.dimen.tab_height));
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

        // The frame and the tab strip are handed to the scroll handler as floating views, moved
        // along with the toolbar.
        ArrayList<View> floatingViews = new ArrayList<View>();
        floatingViews.add(rootView.findViewById(R.id.frame));
        floatingViews.add(toolbarHost.getSlidingTabLayout());


        int padding = ViewUtils.dpToPx(getActivity(), 4);
        // Lets the header slide up by its full height and no further.
        int minTranslation = -headerOffset;
        int offset = getResources().getDimensionPixelSize(R.dimen.tab_height) + padding;
        // Requires KomunitasActivity.instance and its fab controller to be set before this
        // fragment's activity is created. The footer height passed in is the tab height plus 4dp
        // of padding.
        this.scrollHandler = new QuickReturnBuilder(ScrollConfig.DEFAULT)
                .setHeaderView(toolbarHost.getToolbar())
                .setFloatingViews(floatingViews)
                .setMinTranslation(minTranslation)
                .setFooterHeight(offset)
                .setFooterView(KomunitasActivity.instance.fabController.fab)
                .setAutoHide(true)
                .build();
        listView.setOnScrollListener(this.scrollHandler);


        listView.getPagingNumber();
        loadTopics();
        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        // Load-more stays off because each request fetches the whole topic list, with no page
        // number.
        listView.disableLoadmore();

        // Row positions are one higher than indexes into topicsJson, so position minus one picks
        // the entry. The author's id, username and avatar are wrapped as an "author" object in the
        // JSON extra for UserProfileActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject author = new JSONObject();
                try {
                    // getString throws when a field is missing, and a null entry or a click before
                    // the first reply throws too. In each case the empty catch drops the click.
                    author.put("user_id", topicsJson.optJSONObject(position - 1).getString("user_id"));
                    author.put("username", topicsJson.optJSONObject(position - 1).getString("username"));
                    author.put("avatar", topicsJson.optJSONObject(position - 1).getString("avatar"));
                    JSONObject object = new JSONObject();
                    object.put("author", author);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserProfileActivity.class);
                    intent.putExtra("JSON", object.toString());
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_community, container, false);

        loader = new ConnectionStateView(getActivity(), rootView, 100);
        listView = (LoadMoreListView) rootView.findViewById(R.id.ptr_listview);
        emptyText = (TextView) rootView.findViewById(R.id.DataNotFound);
        listView.disableLoadmore();

        FenvifenApplication.getInstance().trackScreen("Komunitasku");
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Notifies the adapter with the current topics, then reloads. The rows are only replaced
        // once a reply arrives.
        adapter.notifyDataSetChanged();
        listView.getPagingNumber();
        loadTopics();
    }

    private void loadTopics() {
        // The full-screen loader appears only when nothing is shown yet, so a refresh keeps the
        // current rows on screen.
        if (topics.size() == 0)
            loader.showLoading();

        // The signer produces a timestamp and signature for the topic endpoint. The API call is
        // made only inside its prepared callback.
        RequestSigner requestSigner = new RequestSigner("topic");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                TopicAPI topicAPI = new ApiClient().restAdapter.create(TopicAPI.class);
                topicAPI.getAllListTopic(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        try {

                            JSONObject dataJson = new JSONObject(s);

                            // Only a body with status 200 replaces the list. Any other status
                            // hides the list and shows the empty text, leaving topics untouched.
                            if (dataJson.optInt("status") == 200) {

                                // Clearing before parsing means a reply with an empty results
                                // array leaves topics empty.
                                topics.clear();

                                // getJSONArray throws when results is absent. The outer catch
                                // swallows that after topics has already been cleared.
                                topicsJson = dataJson.getJSONArray("results");

                                if (topicsJson != null && topicsJson.length() > 0) {
                                    JSONArray data = topicsJson;
                                    if (data != null) {
                                        int len = data.length();
                                        for (int i = 0; i < len; i++) {
                                            try {
                                                // An entry that is not an object throws here and is
                                                // skipped. A missing id, group_count or label
                                                // defaults to 0, 0 and an empty string.
                                                JSONObject c = data.getJSONObject(i);
                                                Topik topik = new Topik(
                                                        c.optInt("id"),
                                                        c.optInt("group_count"),
                                                        c.optString("label"));

                                                topics.add(topik);
                                            } catch (JSONException e) {

                                            }


                                            adapter.notifyDataSetChanged();
                                        }

                                        listView.setVisibility(View.VISIBLE);

                                        // The adapter is set on the list again when the list
                                        // reports page 1.
                                        if (listView.getPagingNumber() == 1 ) {
                                            listView.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    emptyText.setVisibility(View.GONE);
                                } else {

                                    listView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }

                            } else {
                                emptyText.setVisibility(View.VISIBLE);

                                listView.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e) {}

                        super.success(s, response);
                    }

                    @Override
                    public void onFinish() {
                        // Clears all three progress indicators this screen uses: the loader, the
                        // refresh spinner and the load-more state.
                        loader.hideLoading();
                        refreshLayout.setRefreshing(false);
                        listView.onLoadMoreComplete();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // The error view replaces the loader, while topics and the list keep their
                        // previous contents.
                        loader.showError();
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String response) {

            }
        });
    }
}

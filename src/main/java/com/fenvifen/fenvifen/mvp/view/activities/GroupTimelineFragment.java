/*
 * Shows a paged timeline of posts for the group named by the "groupName" argument, fetched through
 * BulletinRepository with feed type feedTypes[1]. The whole view is built in onAttach, and
 * onCreateView only returns it. Each page's raw post objects are appended to jsonItems, which the
 * adapter reads, and lastId, the id of the last loaded post, is the cursor for the next page.
 * Pull-to-refresh and the retry action reset the cursor and reload with refresh true. TabItem
 * events on the default EventBus patch matching posts in place.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ResultCallback;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.network.BulletinRepository;
import com.fenvifen.fenvifen.mvp.view.adapter.TimelineAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.sync.TabItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public final class GroupTimelineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionListener {
    MainLayout layout;
    /**
     * Paging cursor. It is empty until the first page arrives, then holds the id of the last
     * loaded post. onRefresh resets it to empty so the next request starts from the top.
     */
    String lastId = "";
    TimelineAdapter2 adapter;
    private BulletinRepository api;
    private List<PojoTimelineKomunitaskuDetail> items = new ArrayList<>();
    /**
     * Raw post objects from every loaded page, in order. The adapter reads posts from this list,
     * and resultEvent patches entries in it by id.
     */
    public List<JSONObject> jsonItems = new ArrayList<>();
    private String groupName;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The view is built here rather than in onCreateView, which only returns this layout, so
        // onAttach must run before the view is requested.
        layout = new MainLayout(context);
        layout.showLoading();
        layout.swipeRefresh.setOnRefreshListener(this);
        layout.setCallback(this);
        layout.showRope();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layout.recyclerView.setLayoutManager(layoutManager);
        // Scrolling to the end asks for the next page with refresh false, so results are appended
        // after the current lastId.
        adapter = new TimelineAdapter2(layout.recyclerView, items, new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                loadPosts(false);
            }
        }, null, layoutManager);
        layout.recyclerView.setAdapter(adapter);
        api = new BulletinRepository(true);

        // parse arguments
        groupName = getArguments().getString("groupName");
        loadPosts(false);
        // Registered here and unregistered in onDestroy, so TabItem events reach resultEvent for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layout;
    }

    /**
     * Requests the page after lastId for this group. With refresh true, existing posts are cleared
     * only once a 200 response arrives, so a failed refresh leaves the old list on screen.
     */
    void loadPosts(final boolean refresh) {
        api.loadBulletin(groupName, BulletinRepository.feedTypes[1], lastId, new ResultCallback() {
            @Override public void onResult(Object result) {
                String body = (String) result;
                try {
                    // Loading state, footer and swipe spinner are cleared before any parsing, so
                    // they reset even when the status is not 200 or the body fails to parse.
                    layout.showContent();
                    adapter.removeLoadingFooter();
                    layout.swipeRefresh.setRefreshing(false);

                    JSONObject data = new JSONObject(body);
                    int status = data.optInt("status");

                    new StringBuilder("data  : ").append(status);
                    AppUtils.noopAlt();

                    // Status 204 means no further posts: load-more stops, and the empty state
                    // shows only when nothing was loaded before. Any other non-200 status shows a
                    // server error and keeps the current posts.
                    if (status != 200) {
                        if (status == 204) {
                            adapter.setLoadMoreEnabled(false);
                            if (adapter.getItems().size() == 0) {
                                layout.showStatus(MainLayout.EMPTY);
                            }
                        } else {
                            layout.showStatus(MainLayout.SERVER_ERROR);
                        }

                        return;
                    }

                    if (refresh) {
                        adapter.setLoadMoreEnabled(true);
                        jsonItems.clear();
                        adapter.getItems().clear();
                        AppUtils.noopAlt();
                    }


                    PojoTimelineKomunitasku pojo = new PojoTimelineKomunitasku();
                    pojo.results = new ArrayList<>();

                    // Each result adds one raw object to jsonItems and one empty detail object to
                    // this page's list, so both grow by the page size.
                    for (int i = 0; i < data.optJSONArray("results").length(); i++) {
                        jsonItems.add(data.optJSONArray("results").optJSONObject(i));
                        pojo.results.add(new PojoTimelineKomunitaskuDetail());
                    }

                    // setPosts receives the whole accumulated list, while addItems receives only
                    // this page's new entries.
                    adapter.setPosts(jsonItems);
                    adapter.addItems(pojo.results);

                    // Example: a page whose last result has id 512 sets lastId to "512". A 200
                    // page with an empty results array makes get(-1) throw, and the catch below
                    // leaves lastId and the background unchanged.
                    int lastIndex = jsonItems.get(jsonItems.size() - 1).optInt("id");
                    lastId = lastIndex + "";
                    layout.setBackgroundImage(data.optJSONObject("group_profile").optString("background_image"));
                    new StringBuilder("=> ").append(lastId);
                    AppUtils.noopAlt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Whenever the repository invokes onFinish, the layout switches to the no-internet
            // state and the swipe spinner stops.
            @Override public void onFinish() {
                layout.showStatus(MainLayout.NO_INTERNET);
                layout.swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Resetting lastId makes the next request start from the first page, and refresh true then
     * replaces the list instead of appending to it.
     */
    @Override public void onRefresh() {
        lastId = "";
        loadPosts(true);
    }

    /**
     * Called through the MainLayout callback set in onAttach. It shows the full loading state
     * before reloading from the first page.
     */
    @Override public void onAction() {
        layout.showLoading();
        onRefresh();
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * TabItem fields are reused as an update message: getPosition is the post id, getCount selects
     * the kind of update, and getTitle is a JSON string. Events with an id of 0 or below are
     * ignored. Only the first post with a matching id changes, and JSON parse errors are caught
     * and printed.
     */
    @Subscribe public void resultEvent(final TabItem item) {
        try {
            if (item == null) {
                return;
            }
            if (item.getPosition() > 0) {
                new StringBuilder("=> ").append(item.getCount()).append(" ").append(item.getPosition()).append(" ")
                        .append(this.getClass().getSimpleName());
                AppUtils.noopAlt();

                new StringBuilder("=> ").append(item.getTitle());
                AppUtils.noopAlt();

                // Profile updates merge the statistic, action_list and action objects into the
                // existing post. A key missing from the event is removed, since JSONObject.put
                // with a null value removes the mapping.
                if (item.getCount() == TabItem.TAB_PROFILE) {
                    for (int i = 0; i < jsonItems.size(); i++) {
                        if (jsonItems.get(i).optInt("id") == item.getPosition()) {
                            JSONObject jsonObject = new JSONObject(item.getTitle());
                            jsonItems.get(i).put("statistic", jsonObject.optJSONObject("statistic"));
                            jsonItems.get(i).put("action_list", jsonObject.optJSONObject("action_list"));
                            jsonItems.get(i).put("action", jsonObject.optJSONObject("action"));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (item.getCount() == 0) {
                    for (int i = 0; i < jsonItems.size(); i++) {
                        new StringBuilder("jsonArrays: ").append(jsonItems.get(i));
                        AppUtils.noopAlt();
                        if (jsonItems.get(i).optInt("id") == item.getPosition()) {
                            JSONObject jsonObject = new JSONObject(item.getTitle());
                            jsonItems.set(i, jsonObject.optJSONObject("post"));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (item.getCount() == TabItem.TAB_HOME) {
                    for (int i = 0; i < jsonItems.size(); i++) {
                        new StringBuilder("jsonArrays: ").append(jsonItems.get(i));
                        AppUtils.noopAlt();
                        if (jsonItems.get(i).optInt("id") == item.getPosition()) {
                            JSONObject jsonObject = new JSONObject(item.getTitle());
                            jsonItems.set(i, jsonObject);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

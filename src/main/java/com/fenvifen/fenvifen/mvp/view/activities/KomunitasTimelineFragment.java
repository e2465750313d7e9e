/*
 * Shows the paged community timeline, filtered by query, on the HomeKomunitas screen. loadTimeline
 * signs each request, fetches the page after lastId (starting at "0") and appends raw post objects
 * to jsonItems, which the adapter renders. A ShowHeaderTimelineKomunitasku entry is placed in the
 * item list by resetTimeline, addHeaderIfNeeded, insertHeader and the refresh path. The fragment
 * reads and drives shared state on the HomeKomunitas instance: the selected tab, the sticky filter
 * panel, the floating action button, the featured content and the group fragment's adapter. The
 * adapter's showError flag is false while a first page loads and turns true 1.5 seconds after a
 * page succeeds; syncTabToolbar keeps the sticky panel hidden while it is false.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.TimelineAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.MessageDialog;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.OnRetryListener;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.TabItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KomunitasTimelineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionListener {
    public MainLayout layout;
    public TimelineAdapter adapter;
    Context context;
    LinearLayoutManager layoutManager;
    Handler handler;
    MessageDialog dialog;
    /**
     * Filter text sent with every timeline request. loadTimeline reads it at request time, not
     * when it is assigned.
     */
    public String query = "";
    /**
     * Paging cursor. "0" requests the first page; otherwise it holds the id of the last loaded
     * post. resetTimeline and onRefresh set it back to "0".
     */
    public String lastId = "0";
    /**
     * Raw post objects from all loaded pages. They are handed to the adapter and patched by id in
     * onEvent.
     */
    public List<JSONObject> jsonItems = new ArrayList<>();
    /**
     * List given to the adapter at construction. Header entries are added to it directly by
     * addHeaderIfNeeded, insertHeader and the refresh path in onNext.
     */
    List<PojoTimelineKomunitaskuDetail> items = new ArrayList<>();

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        handler = new Handler();
        // Dialog opened by the floating action button when both this timeline and the group list
        // are empty; see the 204 branch in onNext.
        dialog = new MessageDialog(context, getString(R.string.ok), getString(R.string.explore_communities), "", getString(R.string.join_community_first));
        // The view is built here and only returned by onCreateView, so onAttach must run before
        // the view is created.
        layout = new MainLayout(context);
        layout.showRope();
        layout.swipeRefresh.setEnabled(true);
        layout.showContent();
        layout.setCallback(this);
        layout.setRopeBackground();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layout.recyclerView.setLayoutManager(layoutManager);
        layout.swipeRefresh.setOnRefreshListener(this);

        // add adapter
        adapter = new TimelineAdapter(layout.recyclerView, items, new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                loadTimeline();
            }
        }, null, layoutManager);
        // Keeps the sticky filter panel hidden until a first page has loaded; see syncTabToolbar.
        adapter.showError = false;
        // On retry, and only while the tab at index 2 is selected, the sticky panel hides when the
        // list is scrolled to the top and shows otherwise.
        adapter.setRetryListener(new OnRetryListener() {
            @Override public void onRetry() {
                if (HomeKomunitas.instance.tabLayout.getSelectedTabPosition() == 2) {
                    if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                        HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
                    } else {
                        HomeKomunitas.instance.filterSticky.setPanelVisible(true, false);
                    }
                }
            }
        });
        layout.recyclerView.setAdapter(adapter);

        // EventBus throws when the same subscriber is registered twice, and onAttach can run again
        // when the fragment is reattached, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Patches one loaded post when a change is reported elsewhere. getPosition carries the post
     * id, getCount selects the kind of change, and getTitle holds a JSON string. Events with an id
     * of 0 or below are ignored, and only the first post with that id changes. The list is redrawn
     * even if a JSONException stops the patch halfway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem item) {
        new StringBuilder("=> ").append(this.getClass().getSimpleName()).append(" ").append(item.getCount());
        AppUtils.noopAlt();
        int id = item.getPosition();

        if (id > 0) {
            for (int i = 0; i < jsonItems.size(); i++) {
                JSONObject obj = jsonItems.get(i);

                if (obj.optInt("id") == id) {
                    try {
                        // Home: the event JSON becomes the post's only conversation entry.
                        if (item.getCount() == TabItem.TAB_HOME) {
                            JSONArray array = new JSONArray();
                            array.put(new JSONObject(item.getTitle()));
                            obj.put("conversation", array);
                        } else if (item.getCount() == TabItem.TAB_FOLLOWING) {
                            JSONArray array = new JSONArray();
                            array.put(new JSONObject(item.getTitle()));
                            obj.put("conversation", array);
                            JSONObject statObject = obj.optJSONObject("statistic");
                            if (statObject.optInt("reply", 0) > 1) {
                                statObject.put("reply", statObject.optInt("reply", 0) + 1);
                                obj.put("statistic", statObject);
                            }
                        } else if (item.getCount() == TabItem.TAB_FOLLOWERS) {
                            JSONObject jsonObject = new JSONObject(item.getTitle());
                            int vote_up = jsonObject.optJSONObject("statistic").optInt("vote_up", 0);
                            int vote_down = jsonObject.optJSONObject("statistic").optInt("vote_down", 0);
                            JSONObject statObject = obj.optJSONObject("statistic");
                            statObject.put("vote_up", vote_up);
                            statObject.put("vote_down", vote_down);
                            obj.put("statistic", statObject);
                        } else if (item.getCount() == TabItem.TAB_STREAMS) {
                            JSONObject statObject = obj.optJSONObject("statistic");
                            statObject.put("reply", statObject.optInt("reply", 0) - 1);
                            obj.put("statistic", statObject);
                            obj.put("conversation", new JSONArray());
                        } else if (item.getCount() == 0) {
                            JSONObject json = new JSONObject(item.getTitle()).optJSONObject("post");
                            obj.put("statistic", json.optJSONObject("statistic"));
                            if (obj.optJSONArray("conversation").length() == 0)
                                obj.put("conversation", json.optJSONArray("conversation"));
                        } else if (item.getCount() == TabItem.TAB_PROFILE) {
                            JSONObject jsonObject = new JSONObject(item.getTitle());
                            obj.put("statistic", jsonObject.optJSONObject("statistic"));
                            obj.put("action_list", jsonObject.optJSONObject("action_list"));
                            obj.put("action", jsonObject.optJSONObject("action"));
                        }
                        jsonItems.set(i, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layout;
    }

    /**
     * Returns the list to a single header item with a loading indicator, discards all loaded posts
     * and the cursor, and fetches the first page again.
     */
    public final void resetTimeline(boolean showError) {
        adapter.items.clear();
        adapter.items.add(new ShowHeaderTimelineKomunitasku());
        adapter.startLoading();
        adapter.notifyDataSetChanged();
        lastId = "0";
        jsonItems.clear();
        loadTimeline();
    }

    /**
     * The request is signed first, then connectivity is checked, then the page for the current
     * query and lastId is fetched. Results arrive on the main thread. With no more than one item
     * loaded, failures show the full offline status. Otherwise a generic error shows, and
     * removeLoadingFooter lets load-more be retried.
     */
    public final synchronized void loadTimeline() {
        // A first-page request sets showError back to false, which also keeps the sticky panel
        // hidden in syncTabToolbar, until a successful page turns it on again.
        if (lastId.equals("0")) {
            adapter.showError = false;
        }

        // The timestamp and signature produced for the "timeline" request are sent along with it.
        // If signing fails, onRequestFailed handles the error instead and no request is made.
        new RequestSigner("timeline").prepareRequest(new RequestCallback() {
            @Override public void onRequestPrepared(String timestamp, String signature) {
                if (AppUtils.isNetworkConnected(context)) {
                    RetrofitFactory.createCustomService(EndpointRequest.class)
                            .getTimelineKomunitasNoPojo(UserProfile.user_key, timestamp, signature, query, lastId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

                        @Override public void onNext(Object o) {
                            String output = (String) o;
                            // clear the list when pulled to refresh
                            if (layout.swipeRefresh.isRefreshing()) {
                                jsonItems.clear();
                                AppUtils.noopAlt();
                                adapter.getItems().clear();
                                items.add(new ShowHeaderTimelineKomunitasku());
                            }

                            try {
                                PojoTimelineKomunitasku pojo;

                                JSONObject data = new JSONObject(output);
                                int status = data.optInt("status");

                                // A 204 while the adapter holds at most two items counts as an
                                // empty timeline: the footer spinner, rope and load-more are
                                // switched off.
                                if (status == 204 && adapter.getItems().size() <= 2) {
                                    if (adapter.footerHolder != null && adapter.footerHolder.progressBar != null) {
                                        adapter.footerHolder.progressBar.setVisibility(View.GONE);
                                    } else {
                                        AppUtils.noopAlt();
                                    }
                                    layout.setRopeVisible(false);
                                    adapter.setLoadMoreEnabled(false);
                                    // When the group fragment's adapter also holds exactly two
                                    // items, the header shows its arrows and the floating button
                                    // opens the dialog built in onAttach. Otherwise the footer
                                    // error text shows and the button gets its usual click
                                    // listener back.
                                    if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().groupFragment != null && HomeKomunitas.getInstance().groupFragment.adapter != null && HomeKomunitas.getInstance().groupFragment.adapter.getItemCount() == 2) {
                                        adapter.loaderHolder.showArrows();
                                        if (HomeKomunitas.getInstance() != null)
                                            HomeKomunitas.getInstance().fab.fab.setOnClickListener(new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    dialog.show();
                                                }
                                            });
                                    } else {
                                        adapter.footerHolder.progressBar.setVisibility(View.GONE);
                                        adapter.footerHolder.errorText.setVisibility(View.VISIBLE);
                                        if (HomeKomunitas.getInstance() != null) {
                                            HomeKomunitas.getInstance().fab.fab.setEnabled(true);
                                            HomeKomunitas.getInstance().fab.initClickListener();
                                        }
                                    }
                                } else {
                                    if (adapter.loaderHolder != null) {
                                        adapter.loaderHolder.hideArrows();
                                    }
                                    // A non-empty timeline shows the rope again and restores the
                                    // floating button, undoing the empty-timeline state above.
                                    layout.setRopeVisible(true);
                                    if (HomeKomunitas.getInstance() != null) {
                                        HomeKomunitas.getInstance().fab.fab.setEnabled(true);
                                        HomeKomunitas.getInstance().fab.initClickListener();
                                    }
                                    pojo = new PojoTimelineKomunitasku();
                                    pojo.results = new ArrayList<>();

                        /*
                        insert results into adapter
                         */
                                    for (int i = 0; i < data.optJSONArray("results").length(); i++) {
                                        jsonItems.add(data.optJSONArray("results").optJSONObject(i));
                                        pojo.results.add(new PojoTimelineKomunitaskuDetail());
                                    }

                                    // setJsonItems gets the whole accumulated list, while addItems
                                    // gets only this page's new entries.
                                    adapter.setJsonItems(jsonItems);
                                    adapter.addItems(pojo.results);

                                    // When featured content has loaded but holds no results,
                                    // insertHeader is called. It adds a header only when the tab
                                    // at index 2 is selected and none is at position 0.
                                    if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().featuredContent != null && HomeKomunitas.getInstance().featuredContent.results.size() <= 0) {
                                        insertHeader();
                                    }

                                    // The cursor is the id of the last result in this page. For
                                    // example, results ending with id 873 set lastId to "873". An
                                    // empty results array throws here and is caught, so lastId
                                    // stays unchanged and showContent and removeLoadingFooter are skipped.
                                    lastId = (data.optJSONArray("results").getJSONObject(data.optJSONArray("results").length() - 1).optInt("id")) + "";
                                    layout.showContent();
                                    adapter.removeLoadingFooter();

                                    // Error display is enabled 1500 ms after a successful page.
                                    // Only from then does syncTabToolbar show or hide the panel by
                                    // scroll position.
                                    handler.postDelayed(new Runnable() {
                                        @Override public void run() {
                                            adapter.showError = true;
                                        }
                                    }, 1500L);

                                    // A 204 that still carried results appends them above and then
                                    // stops load-more, since no page follows.
                                    if (status == 204) {
                                        adapter.setLoadMoreEnabled(false);
                                        adapter.removeLoadingFooter();
                                    }
                                }

                            } catch (Exception e) {
                                // Parse failures are swallowed here; the swipe spinner still stops
                                // in onComplete.
                                new StringBuilder("messages: ").append(e.getMessage());
                                AppUtils.noopAlt();
                            }

                        }

                        @Override public void onError(Throwable t) {

                            if (adapter.getItems().size() <= 1) {
                                layout.showStatus(MainLayout.NO_INTERNET);
                            } else {
                                layout.showGenericError();
                                adapter.removeLoadingFooter();
                            }

                            // The spinner is stopped here because RxJava does not call onComplete
                            // after onError.
                            layout.swipeRefresh.setRefreshing(false);

                            new StringBuilder("=> ").append(t.getMessage());
                            AppUtils.noopAlt();
                        }

                        @Override public void onSubscribe(Disposable d) {

                        }

                        // Stops the swipe spinner after a normal completion, including one whose
                        // body failed to parse.
                        @Override public void onComplete() {
                            layout.swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    // Offline before sending: the spinner stops, and the same one-item rule as in
                    // onError picks the error display.
                    layout.swipeRefresh.setRefreshing(false);
                    if (adapter.getItems().size() <= 1) {
                        layout.showStatus(MainLayout.NO_INTERNET);

                    } else {
                        layout.showGenericError();
                        adapter.removeLoadingFooter();
                    }
                }

            }

            // Signing failed, so no request was sent. The error display follows the same one-item
            // rule as the network failures.
            @Override public void onRequestFailed(Throwable t, String reason) {
                if (adapter.getItems().size() <= 1) {
                    layout.showStatus(MainLayout.NO_INTERNET);
                } else {
                    layout.showGenericError();
                    adapter.removeLoadingFooter();
                    new StringBuilder("message1: ").append(AppUtils.isNetworkConnected(context));
                    AppUtils.noopAlt();
                }
            }
        });
    }

    /**
     * Retry from MainLayout. The full reload state shows only when nothing beyond the header is
     * loaded. When featured content has not loaded yet, it is requested first and the timeline
     * request follows 3000 ms later; otherwise the timeline loads at once. lastId is kept, so the
     * page after the current cursor is fetched.
     */
    @Override public final void onAction() {
        if (adapter.getItems().size() <= 1) {
            layout.reload();
        }

        if (HomeKomunitas.instance.featuredContent == null) {
            HomeKomunitas.instance.loadFeaturedContent();

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    loadTimeline();
                }
            }, 3_000);
        } else
            loadTimeline();
    }

    /**
     * Adds a header item to items only when items does not already start with one and featured
     * content has at least one result, then restarts the loading indicator. A null HomeKomunitas,
     * featured content or adapter leaves the list unchanged.
     */
    public final void addHeaderIfNeeded() {
        if (!(items.size() > 0 && items.get(0) instanceof ShowHeaderTimelineKomunitasku)) {
            if (HomeKomunitas.getInstance() != null) {
                if (HomeKomunitas.getInstance().featuredContent != null) {
                    if (HomeKomunitas.getInstance().featuredContent.results.size() > 0) {
                        if (adapter != null) {
                            items.add(new ShowHeaderTimelineKomunitasku());
                            adapter.startLoading();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the cursor and load-more are reset here. The old posts are cleared in onNext, which
     * detects the refresh through the running swipe spinner.
     */
    @Override public void onRefresh() {
        lastId = "0";
        adapter.setLoadMoreEnabled(true);
        loadTimeline();
    }

    /**
     * Copies the header's filter text to the sticky panel. It then hides the panel while showError
     * is false or when the first visible position is 0 or below (-1 for an empty list), and shows
     * it otherwise. Returns early when the layout manager, adapter, HomeKomunitas or its filter
     * panel is missing.
     */
    public final void syncTabToolbar() {
        if (layoutManager == null || adapter == null) return;

        if (HomeKomunitas.instance == null || HomeKomunitas.instance.filterSticky == null) {
            return;
        }

        new StringBuilder("=> ").append(getClass().getSimpleName());
        AppUtils.noopAlt();

        /*
        load text from adapter if any
         */
        if (adapter != null && adapter.loaderHolder != null) {
            HomeKomunitas.instance.filterSticky.setFilterText(adapter.loaderHolder.holder.filterText.getText().toString());
        }

        if (adapter != null && !adapter.showError) {
            HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
        } else if (layoutManager.findFirstVisibleItemPosition() <= 0) {
            // at TOP
            HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
        } else {
            HomeKomunitas.instance.filterSticky.setPanelVisible(true, false);
        }

    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning while the tab at index 2 is selected always starts with the sticky panel
        // hidden.
        if (HomeKomunitas.instance.tabLayout.getSelectedTabPosition() == 2) {
            HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
        }
    }

    /**
     * Only on the tab at index 2 and with a non-empty adapter, inserts a header at position 0
     * unless one is already there. notifyItemInserted(0) updates just that row instead of
     * redrawing the whole list.
     */
    public final void insertHeader() {
        if (HomeKomunitas.instance.tabLayout.getSelectedTabPosition() == 2) {
            if (adapter != null && adapter.getItemCount() > 0) {
                if (items.get(0) != null) {
                    if (!(items.get(0) instanceof ShowHeaderTimelineKomunitasku)) {
                        items.add(0, new ShowHeaderTimelineKomunitasku());
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        }
    }


}

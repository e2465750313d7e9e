/*
 * Shows the statuses posted at one location, using the Statuses table as a cache between the
 * server and the list. onCreateView sends a signed timeline request for the static spotId and then
 * starts StatusLoaderThread, whose cached rows reach the handler; server rows are saved through
 * saveStatuses and read back from the table. lastStatusId is the shared cursor, sent to the server
 * and used as the bound of every query. Pull-to-refresh repeats the first request, and reaching
 * the scroll end arms a load-more request whose rows appendFromDb adds. spotId and sortOrder are
 * static so the loader thread and saveStatuses can read them.
 */
package com.fenvifen.fenvifen.location.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.customviews.OnScrollEndListener;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.customviews.ToolbarHost;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.helpers.PostParser;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.StatusItemViewNew;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment yang digunakan untuk melihat timeline berdasarkan location
 * 
 */
@SuppressLint("HandlerLeak")
public final class LocationTimelineFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the fragment whose view was created last; null until onCreateView has run once.
     */
    private static LocationTimelineFragment instance;

    public static LocationTimelineFragment getInstance() {
        return instance;
    }

    /**
     * Cursor, 0 while nothing is listed. After a load it becomes the last listed id, and since
     * every query orders by Status_id descending that is the smallest id shown. Example: statuses
     * 50, 42, 37 give 37, so reloadFromDb keeps ids 37 and up and appendFromDb looks below 37.
     */
    int lastStatusId = 0;

    // kategori timeline
    static String sortOrder = "terbaru";

    /**
     * Listed statuses, newest first; replaced whole by a query or by the loader's message, while
     * appendFromDb adds to its end.
     */
    List<Statuses> statuses = new ArrayList<>();

    private StatusLoaderThread loaderThread;

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs the
     * fragment; it receives the rows StatusLoaderThread reads.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!statuses.isEmpty()) return; // the server's rows came first; this read is older
            // msg.obj is the list StatusLoaderThread queried: at most 20 rows, newest first.
            statuses = (List<Statuses>) msg.obj;
            // A new TimelineAdapter is built from this fragment and set on the list after statuses
            // has been replaced.
            statusAdapter = new TimelineAdapter(LocationTimelineFragment.this);
            listView.setAdapter(statusAdapter);
            // Moving the cursor to the oldest cached id, or 0 for no rows, makes a later load-more
            // continue below the cached rows.
            lastStatusId = statuses.size() == 0 ? 0
                    : statuses.get(statuses.size() - 1).getStatus_id();
        }
    };

    /**
     * Replaces statuses with the cached rows of this uid, sortOrder and spotId whose id is at
     * least lastStatusId, newest first, without moving the cursor. sortOrder holds no % or _, so
     * the LIKE compares the whole tag. statusAdapter must already exist.
     */
    public void reloadFromDb() {
        QueryBuilder<Statuses> qb = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
        qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                StatusesDao.Properties.Tag.like(sortOrder),
                        StatusesDao.Properties.Spot_id.eq(spotId),
                        StatusesDao.Properties.Status_id.ge(lastStatusId));
        // start from begining
        qb.orderDesc(StatusesDao.Properties.Status_id);
        statuses = qb.list();

        // reload timeline
        statusAdapter.notifyDataSetChanged();
    }

    TimelineAdapter statusAdapter;
    ConnectionStateView loadingView;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    /**
     * Host activity, set in onAttach; onCreateView takes the quick-return footer view from it.
     */
    private ToolbarHost callback;
    View rootView;
    /**
     * Results array of the latest load-more page that answered 200.
     */
    JSONArray lastResults;

    public LocationTimelineFragment() {
    }

    @Override
    public void onRefresh() {
        // Ends any pending load-more and repeats the network load, passing spotId as
        // loadTimeline's statusId; the request still carries the current lastStatusId.
        listView.onLoadMoreComplete();
        loadTimeline(spotId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that is not a ToolbarHost fails here with ClassCastException, before
        // onCreateView needs callback.
        if (!(activity instanceof ToolbarHost)) {
            throw new ClassCastException(
                    "Parent container (activity) must implement the SbTimelineInterface");
        }
        this.callback = (ToolbarHost) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.activity_home_fitur,
                container, false);

        // Reset the margins of the no connection view
        RelativeLayout l = (RelativeLayout) rootView
                .findViewById(R.id.noConnectionView);

        // The no-connection view must sit in a RelativeLayout, as its layout params are cast to
        // that type; all four margins become 0.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) l.getLayoutParams();
        p.setMargins(0, 0, 0, 0);

        // The static spotId is set here, before loadTimeline and before StatusLoaderThread starts,
        // because saveStatuses and the thread read it; without spot_id in the host intent it is 0.
        spotId = getActivity().getIntent().getIntExtra("spot_id", 0);
        instance = this;

        //
        // initialize view
        //
        this.loadingView = new ConnectionStateView(
                getActivity(), rootView, 100);

        View root = rootView;
        swipeRefresh = (SwipeRefreshLayout) root
                .findViewById(R.id.ptr_layout);
        listView = (LoadMoreListView) root
                .findViewById(R.id.ptr_listview);
        // The spinner is placed from 0 to 80 pixels from the top, without scaling.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewOffset(false, 0, 80);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        // Detect the scrolling down while still calculate the scroll distance
        // footer actually the default fab button
        int fabBottomMargin = getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);

        QuickReturnListener interactionListener;
        // Footer mode: the footer is the host's FAB from getHeaderView, its height is the
        // fab_bottom_scroll dimension, and the broadcast view is added as the secondary view.
        QuickReturnBuilder builder = new QuickReturnBuilder(
                ScrollConfig.FOOTER);

        builder.setSecondaryView(root.findViewById(R.id.broadcast));
        builder.setFooterHeight(fabBottomMargin);
        builder.setFooterView(this.callback.getHeaderView());
        builder.setAutoHide(true);
        // Every scroll-end event installs a fresh load-more listener on the list.
        builder.setScrollEndListener(new OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // statusId holds the spot id, read from the static field when the load
                        // starts.
                        final int statusId = spotId;
                        // RequestSigner runs first; the timeline API is called only once it yields
                        // a timestamp and signature, sending user_key, the spot id, lastStatusId
                        // and 20.
                        new RequestSigner("timeline")
                                .prepareRequest(new RequestCallback() {
                                    public void onRequestPrepared(String timestamp,
                                            String signature) {
                                        ApiClient ac = new ApiClient();
                                        TimelineAPI mTimelineClient;
                                        mTimelineClient = ac.restAdapter
                                                .create(TimelineAPI.class);
                                                mTimelineClient
                                                .getDetailLocationTimeline(
                                                        timestamp,
                                                        signature,
                                                        UserProfile.user_key,
                                                        String.valueOf(statusId),
                                                        lastStatusId,
                                                        20, new ApiCallback<String>() {
                                                            @Override
                                                            public void onFinish() {
                                                                // Clears the loading view, the refresh spinner and
                                                                // the load-more footer, and disables load-more on
                                                                // the list.
                                                                loadingView.hideLoading();
                                                                swipeRefresh
                                                                        .setRefreshing(false);
                                                                listView.onLoadMoreComplete();
                                                                listView.disableLoadmore();
                                                            }

                                                            @Override
                                                            public void failure(RetrofitError retrofitError) {
                                                                // A failed call only stops the spinner and the
                                                                // load-more footer before the base class handles the
                                                                // error.
                                                                swipeRefresh
                                                                        .setRefreshing(false);
                                                                listView.onLoadMoreComplete();
                                                                super.failure(retrofitError);
                                                            }

                                                            public void success(String body,
                                                                    Response response) {
                                                                if (body != null) {
                                                                    try {
                                                                        JSONObject json = new JSONObject(
                                                                                body);
                                                                        int code = json
                                                                                .optInt("status");

                                                                        // On 200 at most the first 10 entries are saved and
                                                                        // appendFromDb adds cached rows below the cursor,
                                                                        // lowering lastStatusId; more can load only if the
                                                                        // page held entries. Example: list ending at 37 and
                                                                        // a page of valid ids 36 down to 17 saves 36 to 27,
                                                                        // appends every cached row below 37 and moves the
                                                                        // cursor to the smallest one.
                                                                        if (code == 200) {
                                                                            lastResults = json
                                                                                    .optJSONArray("results");

                                                                            if (lastResults != null) {
                                                                                saveStatuses(
                                                                                        lastResults,
                                                                                        true);
                                                                                appendFromDb();
                                                                            }
                                                                            int results = lastResults != null ? lastResults
                                                                                    .length() : 0;
                                                                            listView.setCanLoadMore(results > 0);

                                                                        } else if (code == 204) {
                                                                            // On 204 shutDownLoadMore is called and statuses is
                                                                            // left as it is.
                                                                            listView.shutDownLoadMore();
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        // An unparsable body, like a null one below, only
                                                                        // resets lastStatusId to the last listed id, or 0
                                                                        // when the list is empty.
                                                                        lastStatusId = statuses
                                                                                .size() != 0 ? statuses
                                                                                .get(statuses
                                                                                        .size() - 1)
                                                                                .getStatus_id()
                                                                                : 0;
                                                                    }
                                                                } else {
                                                                    lastStatusId = statuses
                                                                            .size() != 0 ? statuses
                                                                            .get(statuses
                                                                                    .size() - 1)
                                                                            .getStatus_id()
                                                                            : 0;
                                                                }
                                                                // The base success runs last, after the list has
                                                                // been updated.
                                                                super.success(
                                                                        body,
                                                                        response);
                                                            }
                                                        });
                                    }

                                    @Override
                                    public void onRequestFailed(
                                            Throwable throwable, String param) {
                                        // When signing fails no API call is made; only the spinner
                                        // and the load-more footer are reset.
                                        swipeRefresh.setRefreshing(false);
                                        listView.onLoadMoreComplete();
                                    }
                                });
                    }
                });
            }
        });
        // The built listener becomes the list's scroll listener, so list scrolling drives both the
        // footer's quick return and the scroll-end hook above.
        interactionListener = builder.build();
        listView.setOnScrollListener(interactionListener);

        new PostParser();
        // The network load starts before the database read. The handler shows the read's rows
        // only while the server's have not come; the list has an adapter before either answers.
        statusAdapter = new TimelineAdapter(this);
        listView.setAdapter(statusAdapter);
        loadTimeline(spotId);

        // The thread reads the static spotId assigned above, so this start must stay after that
        // assignment.
        loaderThread = new StatusLoaderThread(handler);
        loaderThread.start();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops audio on the view whose id is the application's lastState, if that view is in this
        // fragment's tree and its class name equals StatusItemViewNew ignoring case; a subclass's
        // name does not match.
        View v = getView().findViewById(
                FenvifenApplication.getInstance().lastState);

        if (v != null) {
            if (v.getClass().getName().equalsIgnoreCase("com.fenvifen.fenvifen.objects.StatusItemViewNew")) {
                ((StatusItemViewNew) v).stopAudio();
            }
        }
    }

    /* Save statuses json to database */
    public static void saveStatuses(JSONArray results,
            boolean showFavorite) {

        // Static, so each row is keyed by whatever the static spotId and sortOrder hold at call
        // time, with user_id set to UserProfile.uid.
        StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();

        for (int i = 0; i < results.length(); i++) {

            // avoid populate more than 10 items
            if (i >= 10) {
                break;
            }

            JSONObject jsAny = results.optJSONObject(i);

            // The limit of 10 counts array positions, not rows saved: with a non-object at index 3
            // and the rest valid, only 9 rows are written.
            if (jsAny == null) {
                continue;
            }

            // skip jika status_id <= 0
            if (jsAny.optInt("id") <= 0) {
                continue;
            }

            Statuses st = new Statuses();
            st.setStatus_id(jsAny.optInt("id"));
            st.setUser_id(UserProfile.uid);
            st.setTag(sortOrder);
            st.setSpot_id(spotId);
            st.setText(jsAny.optString("text"));
            st.setJson(jsAny.toString());

            // Each row keeps the id, the text and the whole object as JSON; insertOrReplace
            // overwrites a row that conflicts on a key instead of failing.
            dao.insertOrReplace(st);
        }
    }

    /**
     * Shared with StatusLoaderThread and saveStatuses; being static, it holds the spot of the
     * fragment whose view was created last.
     */
    static int spotId;

    /**
     * statusId receives the spot id. The loading view shows only while nothing is listed;
     * otherwise the empty view is hidden and any exception from that is ignored. The signed
     * request sends lastStatusId and 20.
     */
    private void loadTimeline(final int statusId) {

        if (statuses.size() == 0) {
            loadingView.showLoading();
        } else {
            // Jika data tidak kosong, hapus empty view
            try {
                AppUtils.hideEmptyView(getActivity(), rootView);
            } catch (Exception e) {
            }
        }

        new RequestSigner("timeline")
                .prepareRequest(new RequestCallback() {
                    public void onRequestPrepared(String timestamp,
                            String signature) {
                        ApiClient ac = new ApiClient();
                        TimelineAPI mTimelineClient;
                        mTimelineClient = ac.restAdapter
                                .create(TimelineAPI.class);
                                mTimelineClient
                                .getDetailLocationTimeline(
                                        timestamp,
                                        signature,
                                        UserProfile.user_key,
                                        String.valueOf(statusId),
                                        lastStatusId,
                                        20, new ApiCallback<String>() {
                                            @Override
                                            public void onFinish() {
                                                loadingView.hideLoading();
                                                swipeRefresh.setRefreshing(false);
                                                listView.onLoadMoreComplete();
                                            }

                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                // The error view appears only while nothing is
                                                // listed, so listed rows stay visible after a failed
                                                // call.
                                                if (statuses.size() == 0) {
                                                    loadingView.showError();
                                                }
                                                super.failure(retrofitError);
                                            }

                                            public void success(String body, Response response) {
                                                if (body != null) {
                                                    try {
                                                        JSONObject json = new JSONObject(body);
                                                        int code = json
                                                                .optInt("status");
                                                        // On 200 the first 10 entries at most are saved,
                                                        // then the list is rebuilt from the table with ids
                                                        // at or above lastStatusId, so cached rows older
                                                        // than the cursor drop out. Example: a first load
                                                        // with cursor 0 lists every cached row of the spot,
                                                        // and the cursor then becomes the oldest listed id.
                                                        if (code == 200) {
                                                            JSONArray results = json.optJSONArray("results");

                                                            if (results != null) {
                                                                saveStatuses(results,
                                                                        true);

                                                                QueryBuilder<Statuses> qb = FenvifenApplication
                                                                        .getInstance()
                                                                        .getStatusesDao()
                                                                        .queryBuilder();
                                                                qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                                                                        StatusesDao.Properties.Tag.like(sortOrder),
                                                                                StatusesDao.Properties.Spot_id.eq(spotId),
                                                                                StatusesDao.Properties.Status_id.ge(lastStatusId));

                                                                // start from
                                                                // begining
                                                                qb.orderDesc(StatusesDao.Properties.Status_id);

                                                                statuses = qb
                                                                        .list();

                                                                // reload timeline
                                                                statusAdapter
                                                                        .notifyDataSetChanged();

                                                                lastStatusId = statuses.size() != 0 ? statuses
                                                                        .get(statuses
                                                                                .size() - 1)
                                                                        .getStatus_id()
                                                                        : 0;
                                                            }

                                                            // Load-more is enabled only for a full page: 20
                                                            // results give true, 19 give false. The count is the
                                                            // array length, not the 10 or fewer rows saved.
                                                            int cnt = results != null ? results.length() : 0;
                                                            if (cnt > 19) {
                                                                listView.setCanLoadMore(true);
                                                            } else {
                                                                listView.setCanLoadMore(false);
                                                            }

                                                        } else if (code == 204
                                                                && statuses.size() == 0) {
                                                            // Status 204 with nothing listed shows the empty
                                                            // view and stores a Runnable in
                                                            // AppUtils.pendingAction that starts the host's
                                                            // postIntent; the cast requires the host to be
                                                            // LocTimelinePagerActivity. A 204 with rows listed
                                                            // changes nothing.
                                                            statuses.clear();

                                                            AppUtils.showEmptyView(
                                                                            getActivity(),
                                                                            rootView,
                                                                            100);

                                                            AppUtils.pendingAction = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    startActivity(((LocTimelinePagerActivity) getActivity()).postIntent);
                                                                }
                                                            };
                                                        }
                                                    } catch (JSONException e) {
                                                        // do nothing
                                                    }
                                                }
                                                // Reached for every body, including null or
                                                // unparsable ones, which leave the list unchanged.
                                                swipeRefresh.setRefreshing(false);
                                                listView.onLoadMoreComplete();
                                                super.success(body, response);
                                            }
                                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable,
                            String param) {
                        // Signing failed: the spinner stops and, while nothing is listed, the
                        // empty view uses emptyViewType from LocationTimelineActivity's static
                        // instance, which must exist.
                        swipeRefresh.setRefreshing(false);
                        if (statuses.size() == 0) {
                            AppUtils.showEmptyView(getActivity(),
                                    rootView,
                                    LocationTimelineActivity
                                            .getInstance().emptyViewType);
                        }
                    }
                });
    }

    // Tampilkan empty data saat data kosong
    public void showEmptyState() {
        // Same empty-view call as after a failed signing, made only while statuses is empty.
        if (statuses.size() == 0) {
            AppUtils.showEmptyView(getActivity(), rootView,
                    LocationTimelineActivity.getInstance().emptyViewType);
        }
    }

    /**
     * Appends cached rows older than lastStatusId, newest first, and lowers the cursor to the
     * smallest id added. With lastStatusId 0 nothing qualifies, as saveStatuses writes only ids
     * above 0. Example: cursor 27 with cached ids 26 and 20 appends both and leaves 20.
     */
    public void appendFromDb() {

        QueryBuilder<Statuses> qb = FenvifenApplication.getInstance()
                .getStatusesDao().queryBuilder();
        qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                StatusesDao.Properties.Tag.like(sortOrder),
                        StatusesDao.Properties.Spot_id.eq(spotId),
                        StatusesDao.Properties.Status_id.lt(lastStatusId));

        qb.orderDesc(StatusesDao.Properties.Status_id);

        List<Statuses> results = qb.list();
        for (int i = 0; i < results.size(); i++) {
            statuses.add(results.get(i));

            if (lastStatusId > results.get(i).getStatus_id()) {
                lastStatusId = results.get(i).getStatus_id();
            }
        }

        // reload timeline
        statusAdapter.notifyDataSetChanged();
    }
}

package com.fenvifen.fenvifen.mvp.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.QuickReturnListener;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.custom.TargetListView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged activity list with a swipe refresh, a filter dialog, and a bottom sheet that holds one
 * target view per loaded activity.
 */
public final class ActivitiesFragment extends Fragment
                            implements SwipeRefreshLayout.OnRefreshListener {

    // Get Context
    /**
     * Context instance of this class
     */
    Context context;

    // Our Refresh Layout
    SwipeRefreshLayout refreshLayout;

    // Our List View with infinitive scroll
    public LoadMoreListView listView;

    // Our Adapter for Lis View
    public ActivitiesAdapter adapter;

    // Layout inflater this class
    LayoutInflater inflater;

    // Our Progress view layout
    ConnectionStateView pageState;

    /**
     * FrameLayout that holds the target views of the loaded activities.
     */
    public FrameLayout bottomSheetContainer;

    /**
     * Bottom Sheet Behavior from BottomSheetBehavior.from
     */
    public BottomSheetBehavior bottomSheet;

    /**
     * View for Bottom Sheet Behavior.from
     */
    private View bottomSheetView;

    // For Loop Item
    public List<TargetListView> items = new ArrayList<>();

    /**
     * endPoint.getAktifitas
     * parameter
     */
    int page = 1;

    /**
     * Comma-joined filter keys sent with each request; empty means no filter.
     */
    String selectedFilter = "";

    /*
     * For Filter Dialog
     */

    // Initial Alert Dialog Builder for filter
    private AlertDialog.Builder dialogBuilder;

    // Initial dialog for filter
    Dialog filterDialog;

    // String array for filter name
    String [] arayFilterAktifitas;

    // String array for filter per aktifitas key
    String [] arrKeyFilterAktifitas;

    // Initial boolean for checked value in dialog
    boolean [] checkArray ;

    /**
     * Backs ActivitiesAdapter; on a first-page or swipe load it is cleared only when new results
     * arrive, so old rows stay visible until then.
     */
    List<PojoAktifitasDetail> activities = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(this.context.getString(R.string.filter));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        final View v = inflater.inflate(R.layout.activity_activities, container, false);

        adapter = new ActivitiesAdapter(ActivitiesFragment.this);
        pageState = new ConnectionStateView(v, 100);
        refreshLayout = v.findViewById(R.id.ptr_layout);
        listView = v.findViewById(R.id.ptr_listview);
        listView.setAdapter(adapter);

        /**
         * Building our bottom sheet for aktifitas
         */
        bottomSheetContainer = v.findViewById(R.id.content_bottom_sheet_activities);
        bottomSheetView = v.findViewById(R.id.bottom_sheet_activities);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        // Peek height 0 keeps the collapsed sheet fully hidden.
        bottomSheet.setPeekHeight(0);

        final int headerH = getResources().getDimensionPixelSize(R.dimen.tab_height);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Any touch on the list collapses an open sheet; returning false lets the list
                // still scroll and handle clicks.
                if(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });

        buildFilterDialog();

        /**
         * Set up Listener and configuration for disappear
         * tabLayout and toolbar
         */
        refreshLayout.setProgressViewOffset(false, 0, headerH);
        // Toolbar and tabs are read from HomeNotifikasi.getInstance() when the view is built; they
        // slide up by at most headerH, the same offset used for the refresh spinner.
        QuickReturnListener quickReturn = new QuickReturnBuilder(ScrollConfig.ALWAYS)
                .setHeaderView(HomeNotifikasi.getInstance().toolbar)
                .setSecondaryView(HomeNotifikasi.getInstance().tabLayout)
                .setMinTranslation(-headerH)
                .setAutoHide(true)
                .build();

        listView.setOnScrollListener(quickReturn);

        /**
         * Listen when swipe refresh listview is refreshed
         */
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_coolor);

        /**
         * Custom Listener that listen if this list view
         * in the end of list, and will call {@method loadActivities}
         * if this method is triggered
         */
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                /**
                 * Listen when infinitive listview in the end
                 */
                loadActivities(false);
            }
        });

        /**
         * Load data first when this fragment view is created
         * and show if the state of page
         */
        pageState.showLoading();
        // First load uses page 1 and the current selectedFilter.
        loadActivities(false);
        return v;
    }

    /**
     * Build our dialog filter with set {@link FilterAdapter} for our dialog
     */
    private void buildFilterDialog() {
        // Needs onAttach (context) and onCreateView (inflater) to have run first.
        arayFilterAktifitas = context.getResources().getStringArray(R.array.aktifitas_filter);
        // Keys are read by the same index as the names, so this array must be at least as long as
        // the names array.
        arrKeyFilterAktifitas = context.getResources().getStringArray(R.array.value_filter_for_activities);
        checkArray = new boolean[arayFilterAktifitas.length];
        // Index 0 is the "all" entry and starts checked; the names array must not be empty.
        checkArray[0] = true;

        // The same row layout is reused as the footer, with the check box hidden and the apply
        // button shown; FilterAdapter rows use it the other way round.
        final View actionView = inflater.inflate(R.layout.custom_dialog_filter, null);
        final TextView tvActionFilter = actionView.findViewById(R.id.apply_filter);
        final CheckBox cb = actionView.findViewById(R.id.check_box_filter);
        cb.setVisibility(View.GONE);
        tvActionFilter.setVisibility(View.VISIBLE);

        final ListView view = new ListView(context);
        view.setDividerHeight(0);
        view.addFooterView(actionView); // This is button

        final FilterAdapter adapter = new FilterAdapter(this);
        view.setAdapter(adapter);

        tvActionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFilter is appended to here, so it must start empty; showFilterDialog
                // clears it before each show.
                for (int i = 0; i < checkArray.length; i++) {
                    if (checkArray[i] && arrKeyFilterAktifitas[i].equals("all")) {
                        selectedFilter = "";
                    } else if (checkArray[i]) {
                        selectedFilter += arrKeyFilterAktifitas[i] + ",";
                    }
                }

                // Drops the trailing comma, e.g. keys "a" and "b" checked give "a,b," then "a,b";
                // nothing appended stays "".
                selectedFilter = (selectedFilter.length() > 0) ? selectedFilter.substring(0, selectedFilter.length() - 1) : "";
                new StringBuilder("=> ").append(selectedFilter);
                AppUtils.noopAlt();
                pageState.showLoading();
                // onRefresh resets page to 1 and clears the bottom sheet, so the new filter starts
                // from the first page.
                onRefresh(); // Apply changes while this is clicked
                filterDialog.dismiss();
            }
        });

        dialogBuilder.setView(view);
        filterDialog = dialogBuilder.create();
    }

    @Override
    public void onRefresh() {
        // Cleared before the request so target views from the old data are not kept alongside the
        // new ones.
        bottomSheetContainer.removeAllViews();
        items.clear(); // Clear item as new data
        // Must be reset before loadActivities, which reads page when the signed request is sent.
        page = 1; // Set to 1 first page for new load

        loadActivities(true);
    }

    /**
     * Load all aktifitas from the "activities" endpoint
     * @param isOnSwipe parameter to check aktifitas is swiped or not
     */
    void loadActivities(final boolean isOnSwipe) {
        new RequestSigner("activities").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                // page and selectedFilter are read when the request is prepared, not when
                // loadActivities is called.
                RetrofitFactory.createService(EndpointRequest.class)
                        .getAktifitas(timestamp,
                                signature,
                                UserProfile.user_key,
                                page, /**Current Page for first load */
                                AppConstants.pageLimit, /** Showing in One Page */
                                selectedFilter /** Filter for aktifitas*/)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoAktifitas>() {
                            @Override
                            public void onComplete() {
                                refreshLayout.setRefreshing(false);
                                pageState.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("FragmentAktifitas getData => ").append(e.getMessage());
                                AppUtils.noopAlt();
                                refreshLayout.setRefreshing(false);
                                pageState.hideLoading();
                                listView.onLoadMoreComplete();
                                // getCount is either 0 or size+1, so at most 1 means no activity
                                // is shown yet; only then does a message containing "500" replace
                                // the page with a retry state.
                                if (e.getMessage() != null && e.getMessage().contains("500") && adapter.getCount()<=1)
                                {
                                    pageState.showMessage(
                                            context.getString(R.string.internal_server_error),
                                            context.getString(R.string.tap_to_retry), true,
                                            new Runnable() {
                                            @Override
                                            public void run() {
                                                pageState.showLoading();
                                                onRefresh();
                                            }
                                    });
                                }
                            }

                            @Override
                            public void onNext(PojoAktifitas akt) {
                                // Only a 200 with at least one result counts as data; a 200 with
                                // no results falls to the connection error branch.
                                if (akt != null && akt.mStatus == 200 && akt.mResults.size() > 0) {
                                    // Swipe or first page replaces the list; later pages append.
                                    if (isOnSwipe || page == 1) activities.clear();
                                    activities.addAll(akt.mResults);

                                    // Incremented only after a non-empty page, so a failed or
                                    // empty load asks for the same page again.
                                    page++; // Set to next page after load

                                    adapter.notifyDataSetChanged();

                                    // Each loaded activity also gets a TargetListView in the
                                    // bottom sheet container, kept in items.
                                    for (int i = 0; i<akt.mResults.size(); i++) {
                                        /**
                                         * inisialisasi dari interface target object
                                         */
                                        TargetListView targetListView = new TargetListView(context);

                                        /**
                                         * set ID Target yang sesuai dengan id aktifitas
                                         */
                                        targetListView.setId(Integer.valueOf(""+akt.mResults.get(i).idActivities));

                                        /**
                                         * sebagai listener
                                         */
                                        targetListView.setListener(ActivitiesFragment.this);

                                        /**
                                         * Menjalankan method untuk mengikat target view yang dibuat
                                         * dan di isi dengan PojoAktifitasDetail
                                         */
                                        targetListView.bindTargets(akt.mResults.get(i));

                                        /**
                                         * Add item ke list
                                         */
                                        items.add(targetListView);

                                        /**
                                         * Menambah target ke frame
                                         */
                                        bottomSheetContainer.addView(targetListView);
                                    }

                                    listView.disableLoadmore(); // Set loadmore false first
                                    listView.onLoadMoreComplete(); // Set load false

                                    if (isOnSwipe) {
                                        /**
                                         * Must set on first selection if is on swipe refresh
                                         */
                                        listView.setSelection(0);
                                    }
                                } else if (akt != null && akt.mStatus == 204) {
                                    // On a later page, 204 only ends paging without replacing the
                                    // list with the empty state.
                                    if (adapter.getCount() == 0 || page == 1) {
                                        pageState.showMessage(context.getString(R.string.empty_data), "", false, null);
                                    }
                                    listView.disableLoadmore();
                                    listView.shutDownLoadMore();
                                } else {
                                    // Any other result shows a retry that restarts from page 1 via
                                    // onRefresh.
                                    pageState.showMessage(context.getString(R.string.error_connection),
                                            context.getString(R.string.tap_to_retry), true,
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    pageState.showLoading();
                                                    onRefresh();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String reason) {

            }
        });
    }

    /**
     * Puts the previous filter back when the dialog is closed without apply.
     */
    private void restoreFilterOnCancel(final String previousFilter) {
        filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedFilter = previousFilter;
            }
        });
    }

    /**
     * Showing dialog filter and build else dialog filter is
     * not initialized yet
     */
    public final void showFilterDialog() {
        /**
         * Initialite selected filter
         */
        final String previousFilter = selectedFilter;
        selectedFilter = "";

        /**
         * Show filter dialog if it is not null else
         * build filter dialog first
         */
        if (filterDialog != null) {
            AppUtils.noopAlt();
            restoreFilterOnCancel(previousFilter);
            filterDialog.show();
        } else {
            AppUtils.noopAlt();
            // Builder is taken from the activity or the fragment's context; a dialog needs an
            // activity window, so a detached fragment shows none.
            if (getActivity() != null) dialogBuilder = new AlertDialog.Builder(getActivity());
            else if (getContext() != null) dialogBuilder = new AlertDialog.Builder(getContext());
            else return;

            if (context != null) dialogBuilder.setTitle(context.getString(R.string.filter));
            else if (getActivity() != null) dialogBuilder.setTitle(getActivity().getString(R.string.filter));
            // Rebuilding also resets checkArray so only "all" is checked.
            buildFilterDialog();
            restoreFilterOnCancel(previousFilter);
            filterDialog.show();
        }
    }
}

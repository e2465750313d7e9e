/*
 * Shows the user's own senggolan entries for the SenggolanTab.my tab in a two-column grid, loaded
 * page by page. onAttach builds the MainLayout, adapter and repository, registers with EventBus
 * and starts the first request. loadSenggolan asks the repository for the current layout.page, but
 * the rows do not come back as a return value. They arrive as a PojoForEventBus event handled by
 * getDataSenggolanKu, which appends the rows and advances the page. Create and delete events reset
 * the page to 1 and reload, and the page-1 response clears the old rows. updateItem patches one
 * loaded entry in place, and the static instance field gives other code a way to reach it.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FinishCreatedSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.network.SenggolanRepository;
import com.fenvifen.fenvifen.mvp.network.SenggolanTab;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SenggolanKuFragment extends Fragment implements ActionListener {

    /**
     * Backing list handed to the adapter in onAttach; rows from every page are appended here in
     * arrival order, and updateItem searches it by id.
     */
    public List<PojoSenggolanDetail> senggolanList = new ArrayList<>();
    /**
     * Set at the end of onAttach and never cleared in this class, so it refers to the most
     * recently attached fragment; it is the static route to updateItem.
     */
    public static SenggolanKuFragment instance;

    public MainLayout layout;
    /**
     * Row count of the last 200 response, used as the append loop bound and as the first argument
     * to isMilestoneReached.
     */
    private int totalCount = 0;
    public SenggolanAdapter2 adapter;

    private Context context;

    private SenggolanRepository requestHelper;
    /**
     * Finds the first entry in senggolanList whose id equals item.id and copies only the fields
     * that belong to submenu from item onto it. The inner break ends the search at that match, so
     * later entries with the same id stay unchanged. An unknown submenu copies nothing, and a null
     * submenu throws NullPointerException at the switch. notifyDataSetChanged runs whether or not
     * a match was found.
     */
    public final void updateItem(PojoSenggolanDetail item, String submenu) {
        for (int i = 0; i < senggolanList.size(); i++) {
            if (senggolanList != null && senggolanList.get(i) != null && senggolanList.get(i).id != null) {
                if (senggolanList.get(i).id.equals(item.id)) {
                    switch (submenu) {
                        case "rating":
                            // Rating result: the user's own rating flag plus the aggregate rating
                            // and rating-participant count.
                            senggolanList.get(i).senggolan.mAction.isRating = item.senggolan.mAction.isRating;
                            senggolanList.get(i).senggolan.mStatistic.mRating = item.senggolan.mStatistic.mRating;
                            senggolanList.get(i).senggolan.mStatistic.mPesertaRating = item.senggolan.mStatistic.mPesertaRating;
                            break;
                        case "listPolling":
                            senggolanList.get(i).senggolan.mPolling = item.senggolan.mPolling;
                            senggolanList.get(i).senggolan.mPesertaPoll = item.senggolan.mPesertaPoll;
                            senggolanList.get(i).senggolan.mAction.isPoll = item.senggolan.mAction.isPoll;
                            senggolanList.get(i).senggolan.mStatistic.mPesertaPoll = item.senggolan.mStatistic.mPesertaPoll;
                            break;
                        case "peserta":
                            senggolanList.get(i).senggolan.mPeserta = item.senggolan.mPeserta;
                            senggolanList.get(i).senggolan.mAction.isPeserta = item.senggolan.mAction.isPeserta;
                            senggolanList.get(i).senggolan.mStatistic.mPeserta = item.senggolan.mStatistic.mPeserta;
                            break;
                        // Only the label and value on the existing status object are replaced; the
                        // status object itself is kept.
                        case "editstatus":
                            senggolanList.get(i).senggolan.status.label = item.senggolan.status.label;
                            senggolanList.get(i).senggolan.status.value = item.senggolan.status.value;
                            senggolanList.get(i).action.isUpdated = item.action.isUpdated;
                            break;
                        // Ending ignores item's own flag and always sets isEnded to true, so this
                        // method cannot un-end an entry.
                        case "akhiri":
                            senggolanList.get(i).senggolan.mAction.isEnded = true;
                            break;
                        case "join":
                            senggolanList.get(i).group.action.isMember = item.group.action.isMember;
                            senggolanList.get(i).group.action.isPending = item.group.action.isPending;
                            break;
                        case "reply":
                            senggolanList.get(i).statistic.mReply = item.statistic.mReply;
                            senggolanList.get(i).conversation = item.conversation;
                            break;
                        case "url":
                            senggolanList.get(i).url = item.url;
                            break;
                        case "sticky":
                            senggolanList.get(i).action.isSticky = item.action.isSticky;
                            break;
                    }
                    // Leaves the search loop after the first id match, whatever the submenu was.
                    break;
                }
            }
        }

        // Ending is mirrored into adapter.items. There every entry with a matching id is marked,
        // not only the first.
        if (submenu.equals("akhiri")) {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i) != null && adapter.items.get(i).id != null) {
                    if (adapter.items.get(i).id.equals(item.id)) {
                        adapter.items.get(i).senggolan.mAction.isEnded = true;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Starts a paginate request for the my tab at layout.page, sent as text, for example "2" after
     * page 1 has been received. The result arrives later as a PojoForEventBus event. Offline, one
     * or fewer adapter items counts as an empty screen and gets the full NO_INTERNET status. A
     * screen that already has rows keeps them and shows a generic error instead.
     */
    public final void loadSenggolan() {
        if (AppUtils.isNetworkConnected(context)) {
            requestHelper.paginate(
                    "senggolan",
                    SenggolanTab.my,
                    "" + layout.page,
                    "",
                    "", "time");
        } else {
            if (adapter.getItems().size() <= 1) {
                layout.showStatus(MainLayout.NO_INTERNET);
            } else {
                layout.showGenericError();
            }
        }
    }
    /**
     * Returns the view built in onAttach; onAttach runs before onCreateView in the fragment
     * lifecycle, so layout is already set.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        return layout;
    }
    /**
     * Builds the whole UI here, and the order of steps matters. The repository and the EventBus
     * registration must exist before loadSenggolan at the end, because the response is routed back
     * through EventBus into this adapter. Pull-to-refresh starts disabled, and the loading view
     * stays until the first event is handled.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
        requestHelper = new SenggolanRepository(context, SenggolanKuFragment.class.getSimpleName());
        EventBus.getDefault().register(this);
        layout = new MainLayout(context);
        layout.swipeRefresh.setEnabled(false);
        layout.showLoading();
        layout.setCallback(this);

        // Two-column grid; the same manager is also passed to the adapter.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layout.recyclerView.setLayoutManager(layoutManager);
        // Each load-more signal requests layout.page, which the previous 200 response already
        // advanced to the next page.
        OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSenggolan();
            }
        };
        adapter = new SenggolanAdapter2(layout.recyclerView, senggolanList, onLoadMoreListener, layoutManager, null);
        adapter.category = SenggolanTab.my.name();
        layout.recyclerView.setAdapter(adapter);
        loadSenggolan();
        instance = this;
    }


    /**
     * Callback from MainLayout, registered with setCallback in onAttach. With one or fewer items
     * the layout is first put back into its reload state; with rows present it only requests the
     * current page again.
     */
    @Override
    public final void onAction() {
        if (adapter.getItems().size() <= 1) {
            layout.reload();
        }
        loadSenggolan();
    }

    // get data from server
    @Subscribe
    public void getDataSenggolanKu(PojoForEventBus senggolanKu) {
        // EventBus delivers this on the posting thread because no threadMode is given. An event
        // whose pojoSenggolanKu is null is ignored, so events carrying other data pass through.
        // Status 200 appends a page. Status 204 on an empty screen shows EMPTY with the
        // belum_ada_senggolan text; with rows present it turns off load-more because the list has
        // ended. Any other status shows NO_INTERNET or a generic error, as in loadSenggolan.
        if (senggolanKu != null) {
            if (senggolanKu.forSenggolanKu.pojoSenggolanKu != null) {
                if (senggolanKu.forSenggolanKu.pojoSenggolanKu.status == 200) {
                    PojoSenggolan dataSenggolanKu = senggolanKu.forSenggolanKu.pojoSenggolanKu;
                    if (dataSenggolanKu != null) {
                        // Page 1 means a fresh load from first attach, a create or a delete, so
                        // old rows are dropped. Load-more is re-enabled in case an earlier 204
                        // turned it off.
                        if (layout.page == 1) {
                            adapter.getItems().clear();
                            adapter.setLoadMoreEnabled(true);
                        }
                        totalCount = dataSenggolanKu.data.size();
                        // Advanced before the next request: once page 1 arrives layout.page
                        // becomes 2, so the next load-more asks for page 2. A 204 or an error
                        // leaves the page unchanged.
                        layout.incrementPage();
                        new StringBuilder("jumlah senggolanku ").append(totalCount);
                        AppUtils.noopAlt();
                        for (int i = 0; i < totalCount; i++) {
                            // When isMilestoneReached(totalCount, i) is true, the entry is rebuilt
                            // as a GanjilForSenggolan by serialising it to JSON with Gson and
                            // parsing it back. That yields a new object, added at the same
                            // position in the list; other entries are added as received.
                            if (AppUtils.isMilestoneReached(totalCount, i)) {
                                String json = new Gson().toJson(dataSenggolanKu.data.get(i));
                                GanjilForSenggolan ganjil = new Gson().fromJson(json, GanjilForSenggolan.class);
                                senggolanList.add(ganjil);
                            } else {
                                senggolanList.add(dataSenggolanKu.data.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The footer is removed only after the new rows are in the list.
                        adapter.removeLoadingFooter();
                        layout.showContent();
                    } else {
                        if (adapter.getItems().size() <= 1) {
                            layout.showStatus(MainLayout.NO_INTERNET);
                        } else {
                            layout.showGenericError();
                        }
                    }
                    // Stops any refresh spinner started by actionAfterDeletedSenggolan and
                    // disables pull-to-refresh again.
                    layout.swipeRefresh.setRefreshing(false);
                    layout.swipeRefresh.setEnabled(false);
                } else {
                    if (senggolanKu.forSenggolanKu.pojoSenggolanKu.status == 204) {
                        if (adapter.getItems().size() <= 1) {
                            layout.showStatus(MainLayout.EMPTY);
                            layout.errorText.setText(getString(R.string.belum_ada_senggolan));
                        } else {
                            adapter.removeLoadingFooter();
                            adapter.setLoadMoreEnabled(false);
                        }
                        adapter.removeLoadingFooter();
                    } else {
                        if (adapter.getItems().size() <= 1) {
                            layout.showStatus(MainLayout.NO_INTERNET);
                        } else {
                            layout.showGenericError();
                        }
                        adapter.removeLoadingFooter();
                    }
                    layout.swipeRefresh.setRefreshing(false);
                    layout.swipeRefresh.setEnabled(false);
                }
            }
        }
    }

    /**
     * After a create event with status true, the page is reset to 1 so the page-1 response clears
     * and refills the list. When status is false, only the refresh state is reset.
     */
    @Subscribe
    public void actionAfterCreatedSenggolan(FinishCreatedSenggolan senggolan){
        new StringBuilder("=> "+senggolan.status);
        AppUtils.noopAlt();
        if (senggolan != null) {
            if (senggolan.status){
                layout.page = 1;
                loadSenggolan();
            } else {
                layout.swipeRefresh.setRefreshing(false);
                layout.swipeRefresh.setEnabled(false);
            }
        }
    }

    /**
     * After a successful delete, the spinner is shown and the list reloads from page 1;
     * getDataSenggolanKu turns the spinner off again in every status branch. A failed delete
     * changes nothing.
     */
    @Subscribe
    public void actionAfterDeletedSenggolan(PojoDeleteSenggolan senggolan){
        if (senggolan != null){
            if (senggolan.status){
                layout.swipeRefresh.setEnabled(true);
                layout.swipeRefresh.setRefreshing(true);
                layout.page = 1;
                loadSenggolan();
            }
        }
    }

    /**
     * Removes the EventBus subscription made in onAttach, so the subscription lasts for the
     * fragment's whole life, not just its view's.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows the SenggolanTab.riwayat entries in a two-column grid, loaded page by page through
 * SenggolanRepository. onAttach builds the layout and adapter, registers with EventBus and asks
 * for the first page. Responses arrive as PojoForEventBus events in getDataSenggolanRiwayat, which
 * appends rows and advances layout.page. A delete event clears the list, resets to page 1,
 * re-enables load-more and reloads. updateItem patches one loaded entry by id, reachable through
 * the static instance field.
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
import com.fenvifen.fenvifen.helpers.AppUtils;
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

public class SenggolanRiwayatFragment extends Fragment implements ActionListener {

    /**
     * Backing list given to the adapter; pages are appended in arrival order, and updateItem
     * searches it by id.
     */
    private List<PojoSenggolanDetail> riwayatList = new ArrayList<>();

    /**
     * Set at the end of onAttach and never cleared here, so it refers to the most recently
     * attached fragment.
     */
    public static SenggolanRiwayatFragment instance;
    /**
     * Row count of the last 200 response, used as the append loop bound and as the
     * isMilestoneReached argument.
     */
    private int totalCount = 0;

    public MainLayout layout;
    private Context context;

    private SenggolanRepository requestHelper;

    private SenggolanAdapter2 adapter;

    /**
     * Copies the submenu's fields from item onto the first riwayatList entry with the same id,
     * then stops searching, so later duplicates are untouched. Unknown submenu values copy
     * nothing, and a null submenu throws NullPointerException at the switch. The adapter is
     * refreshed whether or not a match was found.
     */
    public final void updateItem(PojoSenggolanDetail item, String submenu) {
        for (int i = 0; i < riwayatList.size(); i++) {
            if (riwayatList != null && riwayatList.get(i) != null && riwayatList.get(i).id != null) {
                if (riwayatList.get(i).id.equals(item.id)) {
                    switch (submenu) {
                        case "rating":
                            riwayatList.get(i).senggolan.mAction.isRating = item.senggolan.mAction.isRating;
                            riwayatList.get(i).senggolan.mStatistic.mRating = item.senggolan.mStatistic.mRating;
                            riwayatList.get(i).senggolan.mStatistic.mPesertaRating = item.senggolan.mStatistic.mPesertaRating;
                            break;
                        case "listPolling":
                            riwayatList.get(i).senggolan.mPolling = item.senggolan.mPolling;
                            riwayatList.get(i).senggolan.mPesertaPoll = item.senggolan.mPesertaPoll;
                            riwayatList.get(i).senggolan.mAction.isPoll = item.senggolan.mAction.isPoll;
                            riwayatList.get(i).senggolan.mStatistic.mPesertaPoll = item.senggolan.mStatistic.mPesertaPoll;
                            break;
                        case "peserta":
                            riwayatList.get(i).senggolan.mPeserta = item.senggolan.mPeserta;
                            riwayatList.get(i).senggolan.mAction.isPeserta = item.senggolan.mAction.isPeserta;
                            riwayatList.get(i).senggolan.mStatistic.mPeserta = item.senggolan.mStatistic.mPeserta;
                            break;
                        case "editstatus":
                            riwayatList.get(i).senggolan.status.label = item.senggolan.status.label;
                            riwayatList.get(i).senggolan.status.value = item.senggolan.status.value;
                            riwayatList.get(i).action.isUpdated = item.action.isUpdated;
                            break;
                        // Always sets isEnded to true, ignoring item's own flag.
                        case "akhiri":
                            riwayatList.get(i).senggolan.mAction.isEnded = true;
                            break;
                        case "join":
                            riwayatList.get(i).group.action.isMember = item.group.action.isMember;
                            riwayatList.get(i).group.action.isPending = item.group.action.isPending;
                            break;
                        case "reply":
                            riwayatList.get(i).statistic.mReply = item.statistic.mReply;
                            riwayatList.get(i).conversation = item.conversation;
                            break;
                        case "url":
                            riwayatList.get(i).url = item.url;
                            break;
                        case "sticky":
                            riwayatList.get(i).action.isSticky = item.action.isSticky;
                            break;
                    }
                    break;
                }
            }
        }

        // Also marks every entry in adapter.items with a matching id as ended.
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
     * Sends a paginate request for the riwayat tab at the current layout.page; the rows are
     * delivered later as an event, not returned. Offline, one or fewer adapter items counts as an
     * empty screen and gets the NO_INTERNET status. Otherwise existing rows stay and a generic
     * error is shown.
     */
    public final void loadSenggolan() {
        if (AppUtils.isNetworkConnected(context)) {
            requestHelper.paginate(
                    "senggolan",
                    SenggolanTab.riwayat,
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
     * Returns the view that onAttach created, which runs earlier in the fragment lifecycle.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return layout;
    }
    /**
     * Order matters here: the repository, the EventBus registration and the adapter must all exist
     * before loadSenggolan is called at the end, since the response comes back through EventBus
     * into this adapter.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
        requestHelper = new SenggolanRepository(context, SenggolanRiwayatFragment.class.getSimpleName());
        EventBus.getDefault().register(this);
        layout = new MainLayout(context);
        layout.swipeRefresh.setEnabled(false);
        layout.showLoading();
        layout.setCallback(this);

        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layout.recyclerView.setLayoutManager(layoutManager);
        // Load-more requests the page that the last 200 response advanced layout.page to.
        OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadSenggolan();
            }
        };
        adapter = new SenggolanAdapter2(layout.recyclerView, riwayatList, onLoadMoreListener, layoutManager, null);
        adapter.category = SenggolanTab.riwayat.name();
        layout.recyclerView.setAdapter(adapter);
        loadSenggolan();
        instance = this;
    }


    /**
     * MainLayout callback set in onAttach. It resets the layout to its reload state when the
     * screen has one or fewer items, then requests the current page.
     */
    @Override
    public final void onAction() {
        if (adapter.getItems().size() <= 1) {
            layout.reload();
        }
        loadSenggolan();
    }

    @Subscribe
    public void getDataSenggolanRiwayat(PojoForEventBus senggolanRiwayat) {
        // Handles only events whose pojoSenggolanRiwayat is set and ignores all others. Status 200
        // appends a page, 204 means there are no more rows, and anything else is an error. In each
        // non-200 case, one or fewer items decides between a full-screen status and keeping the
        // list.
        if (senggolanRiwayat != null) {
            if (senggolanRiwayat.forSenggolanRiwayat.pojoSenggolanRiwayat != null) {
                if (senggolanRiwayat.forSenggolanRiwayat.pojoSenggolanRiwayat.status == 200) {
                    PojoSenggolan dataRiwayat = senggolanRiwayat.forSenggolanRiwayat.pojoSenggolanRiwayat;
                    if (dataRiwayat != null) {
                        dataRiwayat.data.size();
                        // Page 1 only clears here; load-more is switched back on only by
                        // actionAfterDeletedSenggolan, before it resets the page.
                        if (layout.page == 1) {
                            adapter.getItems().clear();
                        }
                        // Moves to the next page, for example from 1 to 2, so the next load-more
                        // asks for page 2; 204 and error responses leave the page as is.
                        layout.incrementPage();
                        totalCount = dataRiwayat.data.size();
                        for (int i = 0; i < totalCount; i++) {
                            // When isMilestoneReached(totalCount, i) holds, the entry is rebuilt
                            // as a GanjilForSenggolan through a Gson JSON round trip and added in
                            // its place; other entries are added as received.
                            if (AppUtils.isMilestoneReached(totalCount, i)) {
                                String json = new Gson().toJson(dataRiwayat.data.get(i));
                                GanjilForSenggolan ganjil = new Gson().fromJson(json, GanjilForSenggolan.class);

                                riwayatList.add(ganjil);
                            } else {
                                riwayatList.add(dataRiwayat.data.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        adapter.removeLoadingFooter();
                        layout.showContent();
                    } else {
                        if (adapter.getItems().size() > 1) {
                            layout.showGenericError();
                        } else {
                            layout.showStatus(MainLayout.NO_INTERNET);
                        }
                    }
                } else {
                    // A 204 on a screen with at most one item shows the EMPTY status. With rows
                    // present it means the list has ended, so load-more is disabled.
                    if (senggolanRiwayat.forSenggolanRiwayat.pojoSenggolanRiwayat.status == 204) {
                        if (adapter.getItems().size() <= 1) {
                            layout.showStatus(MainLayout.EMPTY);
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
                }
                // Pull-to-refresh is on only while the delete handler's reload runs.
                layout.swipeRefresh.setEnabled(false);
            }
        }

    }

    /**
     * On a successful delete, the list is emptied, the page is reset to 1 and load-more is turned
     * back on before reloading. The refresh spinner is shown while the request runs. A failed
     * delete is ignored.
     */
    @Subscribe
    public void actionAfterDeletedSenggolan(PojoDeleteSenggolan senggolan){
        if (senggolan != null){
            if (senggolan.status){
                layout.swipeRefresh.setEnabled(true);
                layout.swipeRefresh.setRefreshing(true);
                adapter.getItems().clear();
                layout.page = 1;
                adapter.setLoadMoreEnabled(true);
                loadSenggolan();
            }
        }
    }
    /**
     * Removes the EventBus subscription made in onAttach.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

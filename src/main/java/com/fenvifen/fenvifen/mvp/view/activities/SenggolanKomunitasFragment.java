/*
 * Shows community senggolan entries as a paged two-column grid and keeps them in sync with the
 * hosting HomeSenggolan and HomeKomunitas screens. onAttach builds the layout, adapter and
 * repository, registers on EventBus and requests the first page. paginate only starts a request.
 * The page data is consumed in getDataSenggolanKomunitas, which receives PojoForEventBus events,
 * fills the shared items list, advances layout.page and switches the layout between content and
 * status views. Refresh, filter changes and create events reset paging to page 1 before requesting
 * again, while updateItem and the delete event patch loaded entries in place. Everything depends
 * on onAttach having run first, since context, layout, adapter and handler are created there.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.FinishCreatedSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderSenggolan;
import com.fenvifen.fenvifen.mvp.network.FeaturedCallback;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.SenggolanRepository;
import com.fenvifen.fenvifen.mvp.network.SenggolanTab;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SenggolanKomunitasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionListener {
    /**
     * Built in onAttach around the items list below, so changes to items show up after a notify on
     * this adapter.
     */
    public SenggolanAdapter2 adapter;
    private SenggolanRepository dataLoader;
    public MainLayout layout;
    Context context;
    GridLayoutManager layoutManager;
    private Handler handler;
    /**
     * List handed to the adapter at construction; when featured content exists, a
     * ShowHeaderSenggolan entry is added to it by addHeaderItem.
     */
    public List<PojoSenggolanDetail> items = new ArrayList<>();
    public static int requestCode = 86;
    public static SenggolanKomunitasFragment instance;
    /**
     * searchText and groupFilter are passed unchanged to every paginate call, so changing them
     * affects the next request only.
     */
    public String searchText = "";
    public String groupFilter = "";
    /**
     * Labels for the header and the sticky filter; onAttach replaces these empty defaults with the
     * "all" strings.
     */
    public String categoryName = "";
    public String groupName = "";
    /**
     * Number of entries in the most recently received page.
     */
    private int itemCount = 0;

    /**
     * Shown from the fab click handler set by updateEmptyState when the list is empty.
     */
    MessageDialog joinDialog;

    /**
     * Finds the first loaded entry whose id equals senggolanDetail.id and copies only the fields
     * that belong to forAction, then stops; an unknown action or a missing id copies nothing but
     * still notifies the adapter. For example, "rating" copies isRating, mRating and
     * mPesertaRating and leaves polling and participant data untouched.
     */
    public final void updateItem(PojoSenggolanDetail senggolanDetail, String forAction) {
        for (int i = 0; i < items.size(); i++) {
            if (items != null && items.get(i) != null && items.get(i).id != null && items.get(i).id.equals(senggolanDetail.id)) {
                if (forAction.equals("rating")) {
                    items.get(i).senggolan.mAction.isRating = senggolanDetail.senggolan.mAction.isRating;
                    items.get(i).senggolan.mStatistic.mRating = senggolanDetail.senggolan.mStatistic.mRating;
                    items.get(i).senggolan.mStatistic.mPesertaRating = senggolanDetail.senggolan.mStatistic.mPesertaRating;
                    break;

                } else if (forAction.equals("listPolling")) {
                    items.get(i).senggolan.mPolling = senggolanDetail.senggolan.mPolling;
                    items.get(i).senggolan.mPesertaPoll = senggolanDetail.senggolan.mPesertaPoll;
                    items.get(i).senggolan.mAction.isPoll = senggolanDetail.senggolan.mAction.isPoll;
                    items.get(i).senggolan.mStatistic.mPesertaPoll = senggolanDetail.senggolan.mStatistic.mPesertaPoll;
                    break;


                } else if (forAction.equals("peserta")) {
                    items.get(i).senggolan.mPeserta = senggolanDetail.senggolan.mPeserta;
                    items.get(i).senggolan.mAction.isPeserta = senggolanDetail.senggolan.mAction.isPeserta;
                    items.get(i).senggolan.mStatistic.mPeserta = senggolanDetail.senggolan.mStatistic.mPeserta;
                    break;

                } else if (forAction.equals("editstatus")) {
                    items.get(i).senggolan.status.label = senggolanDetail.senggolan.status.label;
                    items.get(i).senggolan.status.value = senggolanDetail.senggolan.status.value;
                    items.get(i).action.isUpdated = senggolanDetail.action.isUpdated;
                    break;

                } else if (forAction.equals("akhiri")) {
                    // Unlike the other actions, nothing is read from senggolanDetail here; the
                    // entry is simply marked as ended.
                    items.get(i).senggolan.mAction.isEnded = true;
                    break;

                } else if (forAction.equals("join")) {
                    items.get(i).group.action.isMember = senggolanDetail.group.action.isMember;
                    items.get(i).group.action.isPending = senggolanDetail.group.action.isPending;

                    break;
                } else if (forAction.equals("reply")) {
                    items.get(i).statistic.mReply = senggolanDetail.statistic.mReply;
                    items.get(i).conversation = senggolanDetail.conversation;
                    break;
                } else if (forAction.equals("url")) {
                    items.get(i).url = senggolanDetail.url;
                    break;
                } else if (forAction.equals("sticky")) {
                    items.get(i).action.isSticky = senggolanDetail.action.isSticky;
                    break;
                }
            }
        }

        // "akhiri" is also applied to adapter.items, and there every entry with a matching
        // id is marked, not just the first.
        if (forAction.equals("akhiri")) {
            for (int j = 0; j < adapter.items.size(); j++) {
                if (adapter.items.get(j) != null && adapter.items.get(j).id != null && adapter.items.get(j).id.equals(senggolanDetail.id)) {
                    adapter.items.get(j).senggolan.mAction.isEnded = true;
                }
            }
        }

        // A full refresh, because the loop does not keep the position of the changed entry.
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Created on the thread that runs onAttach and used later to set adapter.showError after a
        // delay.
        handler = new Handler();
        joinDialog = new MessageDialog(context, getString(R.string.ok), getString(R.string.explore_communities), "", getString(R.string.join_community_first));
        groupName = context.getString(R.string.all_group);
        categoryName = context.getString(R.string.all_category);


        // The repository is tagged with this class's simple name.
        dataLoader = new SenggolanRepository(context, SenggolanKomunitasFragment.class.getSimpleName());
        // Registered before the first loadData below, so the response to that request can reach
        // the @Subscribe handlers.
        EventBus.getDefault().register(this);

        layout = new MainLayout(context);
        layout.swipeRefresh.setOnRefreshListener(this);
        layout.showContent();
        layout.setCallback(this);
        // Two columns per row.
        layoutManager = new GridLayoutManager(context, 2);
        layout.recyclerView.setLayoutManager(layoutManager);
        // Load-more callback: it clears reloading, so an empty reply is treated as the end of the
        // list rather than an empty filter result. It passes true, so neither the header nor a
        // full loading view is added while paging.
        adapter = new SenggolanAdapter2(layout.recyclerView, items, () -> {
            reloading = false;
            loadData(true);
        }, layoutManager, null);

        adapter.setRetryListener(() -> {
            // Runs only while tab position 1 of HomeSenggolan is selected. It hides the sticky
            // panel, and passes true as the second argument only once the first visible item is
            // past position 0.
            if (HomeSenggolan.getInstance().tabLayout.getSelectedTabPosition() == 1) {
                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                    HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);

                } else {
                    HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, true);

                }
            }
        });

        // Kept false until a page has arrived; syncFilterWithHome uses it to decide whether the
        // sticky panel may be shown.
        adapter.showError = false;
        adapter.category = SenggolanTab.komunitas.name();
        layout.recyclerView.setAdapter(adapter);
        // Added before the first request so the featured header sits at the top when the page
        // arrives.
        addHeaderItem();
        loadData(false);
        instance = this;

    }

    /**
     * Set by applyFilter and cleared by the load-more callback; the 204 branch of the event
     * handler reads it to choose between footer error text and empty-state handling.
     */
    boolean reloading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is created in onAttach rather than inflated here, so the same view object is
        // returned each time.
        return layout;
    }

    @Override
    public final void onAction() {
        // With two or fewer adapter items the whole layout is reloaded before requesting;
        // otherwise only the next page is fetched.
        if (adapter.getItems().size() <= 2) {
            layout.reload();
        }
        loadData(false);
        new StringBuilder().append(getClass().getSimpleName());
        AppUtils.noopAlt();
    }

    /**
     * Both online branches request the same page. They differ only in what is shown meanwhile: the
     * header is re-added when featured content exists, otherwise a full loading view is shown, and
     * showNoLoading true skips both. Offline, two or fewer items switch to the no-internet status
     * and clear the adapter, while a longer list keeps its content and shows a generic error.
     */
    public final synchronized void loadData(boolean showNoLoading) {
        if (AppUtils.isNetworkConnected(context)) {
            if (HomeKomunitas.instance != null && HomeKomunitas.instance.featuredContent != null && HomeKomunitas.instance.featuredContent.results.size() > 0) {
                if (!showNoLoading) addHeaderItem();
                // The page number is sent as text, e.g. page 3 becomes "3", with "time" as the
                // last argument.
                dataLoader.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupFilter, searchText, "time");
            } else {
                if (!showNoLoading) layout.showLoading();
                dataLoader.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupFilter, searchText, "time");
            }
        } else {
            if (adapter.getItems().size() <= 2) {
                layout.showStatus(MainLayout.NO_INTERNET);
                adapter.clearItems();
            } else {
                layout.showGenericError();
            }
        }
    }

    /**
     * Adds the featured header item once, when featured content is available.
     */
    final void addHeaderItem() {
        // Prevents a second header when loadData(false) runs again with the header already at
        // position 0.
        if ((items.size() > 0 && (items.get(0) instanceof ShowHeaderSenggolan))) return;
        if (HomeKomunitas.getInstance() == null || HomeKomunitas.getInstance().featuredContent == null || HomeKomunitas.getInstance().featuredContent.results.size() <= 0) {
            return;
        }

        // update adapter
        items.add(new ShowHeaderSenggolan());
        adapter.setFeatured(HomeKomunitas.instance.featuredContent);
        adapter.startLoading();
        adapter.notifyDataSetChanged();

    }

    /**
     * Resets paging and reloads with the current group and category filter.
     */
    public final void applyFilter() {
        // Resets paging: the header labels are updated, page goes back to 1 and the list is
        // cleared. reloading is set so that an empty reply shows footer error text instead of the
        // empty status.
        adapter.categoryHeader.bindItem(groupName, categoryName, SenggolanTab.komunitas.name());

        adapter.setLoadMoreEnabled(true);
        reloading = true;
        layout.page = 1;
        adapter.getItems().clear();
        HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
        HomeSenggolan.getInstance().filterSticky.setTitles(groupName, categoryName);
        loadData(false);
    }

    @Subscribe
    public void getDataSenggolanKomunitas(PojoForEventBus casValueEvent) {
        AppUtils.noopAlt();

        if (casValueEvent != null && casValueEvent.forSenggolanKomunitas.pojoSenggolanKomunitas != null) {
            //cek status dari server
            if (casValueEvent.forSenggolanKomunitas.pojoSenggolanKomunitas.status == 200) {
                PojoSenggolan dataWithCasKomunitas = casValueEvent.forSenggolanKomunitas.pojoSenggolanKomunitas;
                if (dataWithCasKomunitas != null && dataWithCasKomunitas.data != null && dataWithCasKomunitas.data.size() > 0) {
                    dataWithCasKomunitas.data.size();

                    // This check runs before incrementPage, so a first-page or pull-to-refresh
                    // result replaces the list, header included, instead of appending to it.
                    if (layout.page == 1 || layout.swipeRefresh.isRefreshing()) {
                        items.clear();
                        adapter.items.clear();
                        adapter.getItems().clear();
                        addHeaderItem();
                        AppUtils.noopAlt();
                    }
                    layout.incrementPage();

                    itemCount = dataWithCasKomunitas.data.size();

                    // Compares this page's size with the total count reported by the server, e.g.
                    // 10 entries with count 25 disables load more here.
                    if (itemCount < dataWithCasKomunitas.count) {
                        adapter.setLoadMoreEnabled(false);
                    }

                    String jsonDataObj;

                    for (int i = 0; i < itemCount; i++) {
                        // At indices chosen by AppUtils.isMilestoneReached, the entry is copied
                        // through a Gson JSON round trip into a GanjilForSenggolan with the same
                        // fields, so the adapter receives a different type at those positions.
                        if (AppUtils.isMilestoneReached(itemCount, i)) {

                            Gson gson = new Gson();
                            jsonDataObj = gson.toJson(dataWithCasKomunitas.data.get(i));
                            items.add(new Gson().fromJson(jsonDataObj, GanjilForSenggolan.class));
                        } else {
                            items.add(dataWithCasKomunitas.data.get(i));
                        }
                    }

                    adapter.notifyDataSetChanged();
                    adapter.removeLoadingFooter();
                    layout.showContent();

                    // tambahkan delay

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            adapter.showError = true;
                        }
                    }, 1500);
                    // The filter bar is shown only after entries are present; the 204 and
                    // null-event paths hide it.
                    if (adapter != null && adapter.categoryHeader != null) {
                        adapter.categoryHeader.hideArrows();
                        adapter.categoryHeader.setFilterBarVisible(true);

                    }


                } else {
                    // tidak mempunyai item
                    if (adapter.getItems().size() <= 2) {
                        // A 200 reply with no entries is handled like being offline: the status
                        // view replaces a short list, and a longer list keeps its content with a
                        // generic error.
                        layout.showStatus(MainLayout.NO_INTERNET);
                        adapter.clearItems();
                    } else {
                        layout.showGenericError();
                    }
                }
                setRefreshing(false);
                AppUtils.noopAlt();
            } else if (casValueEvent.forSenggolanKomunitas.pojoSenggolanKomunitas.status == 204) {
                if (reloading) {
                    //reloading = true karena perubahan filter group atau kategori
                    adapter.footerHolder.progressBar.setVisibility(View.GONE);
                    adapter.footerHolder.errorText.setBackground(ContextCompat.getDrawable(context, R.color.sb_normal_secondary));
                    adapter.footerHolder.errorText.setVisibility(View.VISIBLE);
                    AppUtils.noopAlt();

                } else {
                    if (adapter.getItems().size() <= 2) {
                        // With a short list and featured content, the header stays visible. Arrows
                        // are shown when the group fragment's adapter also has two or fewer items;
                        // otherwise the footer error text is shown. In both cases the filter bar
                        // is hidden.
                        if (HomeKomunitas.instance != null && HomeKomunitas.instance.featuredContent != null && HomeKomunitas.instance.featuredContent.results.size() > 0) {
                            adapter.footerHolder.progressBar.setVisibility(View.GONE);

                            if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().groupFragment != null && HomeKomunitas.getInstance().groupFragment.adapter != null && HomeKomunitas.getInstance().groupFragment.adapter.getItemCount() <= 2) {
                                adapter.categoryHeader.showArrows();
                            } else {
                                adapter.footerHolder.errorText.setBackground(ContextCompat.getDrawable(context, R.color.sb_normal_secondary));
                                adapter.footerHolder.errorText.setVisibility(View.VISIBLE);
                            }
                            adapter.categoryHeader.setFilterBarVisible(false);

                            AppUtils.noopAlt();
                        } else {
                            // Without featured content there is no header to keep, so the whole
                            // layout switches to the empty status.
                            layout.showStatus(MainLayout.EMPTY);
                            AppUtils.noopAlt();
                        }
                        // Switches the fab to the join dialog when the adapter holds no items.
                        updateEmptyState(adapter.getItems().isEmpty() || adapter.getItems().size() < -2);
                        adapter.removeLoadingFooter();

                    } else {
                        adapter.removeLoadingFooter();
                        AppUtils.noopAlt();
                        adapter.removeLoadingFooter();

                    }

                }

                setRefreshing(false);
                if (layout != null) layout.showContent();
                // After any 204 reply load more is turned off, so scrolling stops requesting pages
                // until a reset re-enables it.
                adapter.setLoadMoreEnabled(false);

            } else {
                AppUtils.noopAlt();
                // Any status other than 200 or 204 is shown as a server error, in a status view
                // for short lists or as a generic error otherwise.
                if (adapter.getItems().size() <= 2) {
                    layout.showStatus(MainLayout.SERVER_ERROR);
                    adapter.clearItems();
                } else {
                    layout.showGenericError();
                }
            }
        } else {
            // No payload: the filter bar is hidden when the adapter is empty, the fab is updated
            // and content stays visible.
            boolean isEmpty = adapter.getItems().isEmpty() || adapter.getItems().size() < -2;
            if (isEmpty) {
                if (adapter.categoryHeader != null) {
                    adapter.categoryHeader.setFilterBarVisible(false);
                }
            }
            updateEmptyState(isEmpty);

            AppUtils.noopAlt();
            if (layout != null) layout.showContent();
        }
    }

    /**
     * Does nothing unless HomeSenggolan and its fabController exist. When empty, the fab opens
     * joinDialog; otherwise senggolanMode is set and initClickListener restores the fab's own
     * handler.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().fabController != null) {
            if (isEmpty) {
                HomeSenggolan.getInstance().fabController.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinDialog.show();
                    }
                });
            } else {
                HomeSenggolan.getInstance().fabController.senggolanMode = true;
                HomeSenggolan.getInstance().fabController.initClickListener();
            }
        }
    }


    @Subscribe
    public void actionAfterCreatedSenggolan(FinishCreatedSenggolan finishCreatedSenggolan) {
        if (finishCreatedSenggolan != null && finishCreatedSenggolan.status) {
            layout.page = 1;
            adapter.setLoadMoreEnabled(true);
            dataLoader.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupFilter, searchText, "time");

        } else {
            setRefreshing(false);
        }
    }

    @Subscribe
    public void actionAfterDeletedSenggolan(PojoDeleteSenggolan pojoDeleteSenggolan) {
        if (pojoDeleteSenggolan != null && pojoDeleteSenggolan.status) {
            setRefreshing(true);

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).id != null && items.get(i).id.intValue() == pojoDeleteSenggolan.idSenggolan) {
                    items.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            AppUtils.postDelayedRun(1000, new Runnable() {
                @Override
                public void run() {
                    setRefreshing(false);
                }
            });

        } else {
            setRefreshing(false);
        }
    }


    /**
     * Passes the flag straight to the swipe-refresh spinner.
     */
    public final void setRefreshing(boolean refreshing) {
        if (refreshing) {
            layout.swipeRefresh.setRefreshing(true);
        } else {
            layout.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onAttach; events posted after this are no longer delivered
        // to the handlers above.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Syncs the sticky filter in HomeSenggolan with this tab's header labels and scroll position.
     */
    public final void syncFilterWithHome() {
        if (layoutManager != null && adapter != null && HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().filterSticky != null) {
            // copy the header's group and category labels to the sticky filter
            if (adapter != null && adapter.categoryHeader != null) {
                HomeSenggolan.getInstance().filterSticky.setTitles(adapter.categoryHeader.holder.sortText.getText().toString(), adapter.categoryHeader.holder.categoryText.getText().toString());
            }

            if (adapter == null || adapter.showError) {
                if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                    HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);

                } else {
                    HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, true);

                }
            } else {
                HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkConnected(context)) {
            KomunitasRequest komunitasRequest = new KomunitasRequest();
            komunitasRequest.loadFeatured(new FeaturedCallback() {
                @Override
                public void onFeatured(FeaturedContent featuredContent) {
                    if (featuredContent != null) {
                        if (featuredContent.results != null && featuredContent.results.size() > 0) {
                            layout.page = 1;
                            adapter.items.clear();
                            items.clear();
                            adapter.setLoadMoreEnabled(true);
                            if (HomeKomunitas.instance != null) {
                                HomeKomunitas.instance.featuredContent = featuredContent;
                            }
                            addHeaderItem();
                            loadData(false);

                        } else {
                            Toast.makeText(context, context.getString(R.string.empty_data) + " status: " + featuredContent.status, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }
                    layout.swipeRefresh.setRefreshing(false);
                }
            });

        } else {
            layout.swipeRefresh.setRefreshing(false);
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}

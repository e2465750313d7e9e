/*
 * Shows a vertical, paged list of trending community items below an optional featured header,
 * inside a MainLayout that is built in onAttach and handed back by onCreateView. Each page request
 * is signed first, and the signature callback then sends the Retrofit call on the io scheduler and
 * handles the result on the main thread. layout.page is the paging cursor: it is reset to 0 by
 * refresh and retry and goes up by one after each page with data. Pull-to-refresh reloads the
 * featured content into HomeKomunitas.instance before fetching page 0. The sticky filter panel on
 * HomeKomunitas is shown or hidden from the scroll position and the showError flag.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasTrending;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderKomunitas;
import com.fenvifen.fenvifen.mvp.network.FeaturedCallback;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.adapter.KomunitasListAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.OnRetryListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

public class KomunitasFragment2 extends Fragment implements OnRefreshListener, ActionListener {

    /**
     * Passed into the adapter constructor, and cleared directly on refresh together with
     * adapter.komunitasList.
     */
    List<PojoKomunitasDetail> items = new ArrayList<>();
    public KomunitasListAdapter2 adapter;
    public MainLayout layout;
    /**
     * Sent as the last argument of the trending request, so changing it affects the next page
     * fetched.
     */
    public String sortOrder = "";
    public String filterQuery = "";
    Context context;
    Handler handler;
    /**
     * Set false when a 204 response arrives while the adapter holds at most two items; onComplete
     * removes the loading footer only while this is true.
     */
    boolean hasMore = true;

    LinearLayoutManager layoutManager;


    /**
     * The whole view is built here rather than in onCreateView, so loadTrending, onAction and
     * onRefresh depend on onAttach having run first.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        this.context = context;
        handler = new Handler();

        layout = new MainLayout(context);
        layout.swipeRefresh.setOnRefreshListener(this);
        layout.showContent();
        layout.setCallback(this);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layout.recyclerView.setLayoutManager(layoutManager);

        // With page 0, the next successful response is treated as a first page: it clears the list
        // and puts a header on top.
        layout.page = 0;

        // Load-more asks for whatever page layout.page has reached, with isRefresh false, so it
        // appends instead of clearing.
        adapter = new KomunitasListAdapter2(layout.recyclerView, items, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                loadTrending(false);

            }
        }, null, layoutManager);

        // Kept false until 1500 ms after a page with data arrives; while it is false,
        // updateTabState keeps the sticky panel hidden.
        adapter.showError = false;
        adapter.setRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Only when tab position 1 is selected: the panel is hidden while the first
                // visible row is position 0 and shown once the list is scrolled past it.
                if(HomeKomunitas.instance.tabLayout.getSelectedTabPosition()==1) {
                    if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                        HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
                    } else {

                        HomeKomunitas.instance.filterSticky.setPanelVisible(true, false);
                    }
                }
            }
        });

        layout.recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the header placeholder at most once, since nothing is added when the first item is
     * already one, and only when featured content has at least one result. For example, an empty
     * list with three featured results gets a header and a loading footer.
     */
    public void addHeader() {
        if((items.size()<=0 || !(items.get(0) instanceof ShowHeaderKomunitas))
                && HomeKomunitas.getInstance()!=null
                && HomeKomunitas.getInstance().featuredContent!=null
                && HomeKomunitas.getInstance().featuredContent.results.size()>0
                && adapter!=null) {
            items.add(new ShowHeaderKomunitas());
            adapter.startLoading();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        return layout;
    }

    /**
     * The lock covers only setting up the request; the response arrives later in the Observer on
     * the main thread.
     */
    public synchronized void loadTrending(final boolean isRefresh) {

        if (layout.page == 0) {
            adapter.showError = false;
        }

        // The network call is made only inside this callback, once a timestamp and signature for
        // "trending" are ready.
        new RequestSigner("trending").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {

                if (AppUtils.isNetworkConnected(context)) {

                    RetrofitFactory.createService(EndpointRequest.class)
                            .getTrendingKomunitas(UserProfile.user_key, timestamp, signature, "" + layout.page,sortOrder)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<PojoKomunitasTrending>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                }

                                @Override
                                public void onNext(PojoKomunitasTrending pojo) {

                                    // The refresh spinner stops on every response, whatever its
                                    // status.
                                    layout.swipeRefresh.setRefreshing(false);

                                    // Status 204 is handled by adapter size: with 0 items the
                                    // EMPTY status is shown; with 1 or 2 items (for example a
                                    // header and a footer) the footer shows its error text. With
                                    // more items the response goes on to the append branch below.
                                    if (pojo.status == 204 && adapter.getItems().size() == 0) {
                                        layout.showContent();
                                        layout.showStatus(MainLayout.EMPTY);
                                    } else if (pojo.status == 204 && adapter.getItems().size() <= 2) {
                                        adapter.footerHolder.progressBar.setVisibility(View.GONE);
                                        adapter.footerHolder.errorText.setVisibility(View.VISIBLE);
                                        hasMore = false;
                                    } else {

                                        // A refresh or first page empties the list and starts it
                                        // with a header before the new rows are added.
                                        if (isRefresh || layout.page == 0) {
                                            adapter.getItems().clear();
                                            items.add(new ShowHeaderKomunitas());
                                            AppUtils.noopAlt();
                                        }
                                        hasMore = true;
                                        // This branch is reached by a 204 only when there are more
                                        // than two items. Load-more is turned off and the footer
                                        // is removed, but the page still advances and pojo.data is
                                        // appended.
                                        if(pojo.status==204){
                                            adapter.setLoadMoreEnabled(false);
                                            adapter.removeLoadingFooter();
                                        }

                                        // Incremented before the append so the next load-more asks
                                        // for the following page: after page 0 it requests "1".
                                        layout.page++;

                                        adapter.addItems(pojo.data);

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.showError = true;

                                            }
                                        }, 1500);

                                        layout.showContent();
                                    }
                                    // The header's filter label is refreshed after each response,
                                    // whatever the branch.
                                    if (adapter != null && adapter.headerView != null) {
                                        adapter.headerView.updateFilterText();
                                    }


                                }

                                @Override
                                public void onError(Throwable e) {
                                    // With at most one item, such as only the header, the
                                    // full-screen NO_INTERNET status is shown. Otherwise a generic
                                    // error appears only when the device is offline, so the rows
                                    // already loaded stay visible.
                                    if (adapter.getItems().size() <= 1) {
                                        layout.showStatus(MainLayout.NO_INTERNET);
                                    } else if (!AppUtils.isNetworkConnected(context)) {
                                        layout.showGenericError();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                    // While hasMore is true the footer is removed once the stream
                                    // completes.
                                    if (hasMore)
                                        adapter.removeLoadingFooter();
                                }
                            });

                } else {
                    // When the device is offline nothing is sent, and the same one-item threshold
                    // decides between the full-screen status and the generic error.
                    if (adapter.getItems().size() <= 1) {
                        layout.showStatus(MainLayout.NO_INTERNET);
                    } else {
                        layout.showGenericError();
                    }

                }
            }

            // A failed signing step is reported the same way as being offline.
            @Override
            public void onRequestFailed(Throwable e, String errorMessage) {
                if (adapter.getItems().size() <= 1) {
                    layout.showStatus(MainLayout.NO_INTERNET);
                } else {
                    layout.showGenericError();
                }
            }
        });
    }

    /**
     * Retry callback from MainLayout. The layout is reloaded only when at most one item is
     * present, and page is reset to 0 so the next response replaces the list.
     */
    @Override
    public void onAction() {

        if (adapter.getItems().size() <= 1) {
            layout.reload();
        }
        layout.page = 0;

        // Featured content is missing: reload it first, then load the trending list
        if (HomeKomunitas.instance.featuredContent == null) {

            HomeKomunitas.instance.loadFeaturedContent();

            // The trending load runs after a fixed 3000 ms delay, whether or not the featured
            // content has arrived by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTrending(false);
                }
            }, 3000);
            return;
        }

        loadTrending(false);
    }

    /**
     * Copies the header's filter text into the sticky panel. The panel stays hidden while
     * showError is false; after that it is shown only once the first visible position is above 0.
     */
    public void updateTabState(){
        if(layoutManager!=null && adapter!=null && HomeKomunitas.instance!=null && HomeKomunitas.instance.filterSticky!=null) {
            new StringBuilder().append(layoutManager.findFirstVisibleItemPosition())
                    .append(" => ")
                    .append(getClass().getSimpleName());

            AppUtils.noopAlt();

            if(adapter!=null&&adapter.headerView!=null){
                HomeKomunitas.instance.filterSticky.setFilterText(adapter.headerView.holder.filterText.getText().toString());
            }

            if (adapter!=null&&!adapter.showError) {

                HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
            } else {

                // findFirstVisibleItemPosition returns -1 when no row is visible, and that also
                // counts as being at the top here.
                if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                    HomeKomunitas.instance.filterSticky.setPanelVisible(false, false);
                } else {
                    HomeKomunitas.instance.filterSticky.setPanelVisible(true, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this tab starts with the sticky panel hidden.
        if(HomeKomunitas.instance.tabLayout.getSelectedTabPosition()==1){
            HomeKomunitas.instance.filterSticky.setPanelVisible(false,false);
        }
    }

    /**
     * Only featured content with results resets paging, clears both lists, turns load-more back
     * on, stores the content, adds the header and fetches page 0. Empty results only stop the
     * spinner, and a null result also shows a connection toast.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkConnected(context)) {
            new KomunitasRequest().loadFeatured(new FeaturedCallback() {
                @Override
                public void onFeatured(FeaturedContent content) {
                    if (content!=null) {
                        if (content.results != null && content.results.size() > 0) {
                            layout.page = 0;
                            adapter.komunitasList.clear();
                            items.clear();
                            adapter.setLoadMoreEnabled(true);
                            HomeKomunitas.instance.featuredContent = content;
                            addHeader();
                            loadTrending(false);
                        } else {
                            layout.swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        layout.swipeRefresh.setRefreshing(false);
                        Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            layout.swipeRefresh.setRefreshing(false);
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}

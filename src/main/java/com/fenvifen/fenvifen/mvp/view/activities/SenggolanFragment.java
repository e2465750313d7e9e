/*
 * Shows a two-column grid of senggolan items and keeps it in step with server pages and with the
 * home screens. onAttach builds the layout and the adapter, registers on EventBus and asks
 * SenggolanRepository.paginate for the current page. Results come back through the EventBus
 * subscribers, which append to senggolanList, advance layout.page and switch load-more on or off.
 * A header row is kept at the top only while HomeKomunitas holds non-empty featured content, and
 * HomeSenggolan's sticky filter panel is synced from it. The fragment registers on EventBus in
 * onAttach and unregisters in onDestroy.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.ShowHeaderSenggolan;
import com.fenvifen.fenvifen.mvp.network.FeaturedCallback;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.SenggolanRepository;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanTab;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.OnRetryListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SenggolanFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionListener {
  /**
   * Set at the end of onAttach, so it points at the most recently attached fragment.
   */
  public static SenggolanFragment instance;

  public SenggolanAdapter2 adapter;
  public MainLayout layout;
  Context context;
  public List<PojoSenggolanDetail> senggolanList = new ArrayList<>();
  private SenggolanRepository requester;
  private Handler handler;
  public String filterQuery = "";
  public String filterCategory = "";
  /**
   * Passed unchanged with every paginate request, together with sortKey.
   */
  public String lastId = "";
  /**
   * Defaults to the constant's name, so requests carry "popular" until changed.
   */
  public String sortKey = SenggolanSort.popular.name();

  /**
   * Size of the last non-empty page received, compared against the server's total count.
   */
  private int loadedCount = 0;
  /**
   * Set by reloadFromStart and cleared by the load-more callback; on a 204 response it picks the
   * footer message over the empty-state screen.
   */
  boolean isReloading = false;
  GridLayoutManager layoutManager;


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // Created in onAttach on the main thread, so the delayed showError update runs there too.
    handler = new Handler();
    requester = new SenggolanRepository(context, SenggolanFragment.class.getSimpleName());

    // Registered before the first request below, so the first response event can reach this
    // fragment.
    EventBus.getDefault().register(this);

    layout = new MainLayout(context);
    layout.showContent();
    layout.swipeRefresh.setOnRefreshListener(this);
    layout.setCallback(this);
    layoutManager = new GridLayoutManager(context, 2);
    layout.recyclerView.setLayoutManager(layoutManager);

    adapter = new SenggolanAdapter2(layout.recyclerView,
            senggolanList,
            new OnLoadMoreListener() {
              // clearJob is true here, so loadSenggolan does not try to re-add the header while
              // paging.
              @Override public void onLoadMore() {
                AppUtils.noop();
                isReloading = false;
                loadSenggolan(true);
              }
            },
            layoutManager,
            null);
    adapter.setRetryListener(new OnRetryListener() {
      @Override public void onRetry() {
        // Only acts while the first tab is selected; the panel's second argument is true only when
        // the grid is scrolled past its first item.
        if (HomeSenggolan.getInstance() != null
                && HomeSenggolan.getInstance().tabLayout.getSelectedTabPosition() == 0) {
          if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
          } else {
            HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, true);
          }
        }
      }
    });
    // Stays false until a page has been shown; updateTabState reads it to decide whether scroll
    // position matters.
    adapter.showError = false;
    adapter.category = SenggolanTab.akbar.name();
    layout.recyclerView.setAdapter(adapter);

    // Called before the first load so that, with featured content, the header lands at index 0
    // ahead of any page items.
    addHeaderIfNeeded();
    loadSenggolan(false);

    instance = this;
  }

  /**
   * Both online branches send the same request; with featured content the header stays visible
   * instead of the loading screen, and the header is ensured unless clearJob is true. Offline, two
   * or fewer items show the no-internet screen, more show a generic error.
   */
  public final synchronized void loadSenggolan(boolean clearJob) {
    if (AppUtils.isNetworkConnected(context)) {
      if (HomeKomunitas.instance != null
              && HomeKomunitas.instance.featuredContent != null
              && HomeKomunitas.instance.featuredContent.results.size() > 0) {
        if (!clearJob) {
          addHeaderIfNeeded();
        }
        // The page goes as text, e.g. page 3 becomes "3"; the fourth argument is always empty.
        requester.paginate("senggolan", com.fenvifen.fenvifen.mvp.network.SenggolanTab.akbar,
                layout.page + "",
                "",
                this.lastId, this.sortKey);
      } else {
        layout.showLoading();
        requester.paginate("senggolan", com.fenvifen.fenvifen.mvp.network.SenggolanTab.akbar,
            layout.page + "",
            "",
            this.lastId, this.sortKey);
      }
    } else {
      if (adapter.getItems().size() <= 2) {
        layout.showStatus(MainLayout.NO_INTERNET);
      } else {
        layout.showGenericError();
      }
    }
  }

  final void addHeaderIfNeeded() {
    // Checking index 0 keeps a second call from adding another header while one is already first.
    if (senggolanList.size() <= 0 || !(senggolanList.get(0) instanceof ShowHeaderSenggolan)) {
      /**
       * Tambahkan header hanya bila aplikasi ada featured content.
       */
      if (HomeKomunitas.getInstance() != null
              && HomeKomunitas.getInstance().featuredContent != null
              && HomeKomunitas.getInstance().featuredContent.results.size() > 0) {
        // On an empty list the header becomes item 0; the adapter then gets the featured content
        // and starts its loading state.
        senggolanList.add(new ShowHeaderSenggolan());
        adapter.setFeatured(HomeKomunitas.instance.featuredContent);
        adapter.startLoading();
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Rebinds the header with the current filter, re-enables load-more, returns to page 1, clears
   * the items and resets the sticky panel before loading. HomeSenggolan.getInstance() is used here
   * without a null check, so it must exist when this runs.
   */
  public final void reloadFromStart() {
    // The header row exists only with featured content.
    if (adapter.categoryHeader != null) {
      adapter.categoryHeader.bindItem(filterCategory, filterQuery, SenggolanTab.akbar.name());
    }

    adapter.setLoadMoreEnabled(true);

    isReloading = true;

    // Reset before loading, so the next request asks for page 1.
    layout.page = 1;
    adapter.getItems().clear();
    HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
    HomeSenggolan.getInstance().filterSticky.setTitles(filterCategory, filterQuery);
    loadSenggolan(false);
  }

  /**
   * Update single object senggolan.
   */
  public final void updateSenggolan(PojoSenggolanDetail pojo, String type) {
    // Matches items by id; for each known type only the first match is changed, since each branch
    // breaks. For "rating", isRating, mRating and mPesertaRating are copied from pojo. An unknown
    // type changes nothing. type must not be null. The adapter is notified even when no item
    // matched.
    if (senggolanList != null) {
      for (int i = 0; i < senggolanList.size(); i++) {
        if (senggolanList.get(i) != null && senggolanList.get(i).id != null) {
          if (senggolanList.get(i).id.equals(pojo.id)) {
            if (type.equals("rating")) {
              senggolanList.get(i).senggolan.mAction.isRating = pojo.senggolan.mAction.isRating;
              senggolanList.get(i).senggolan.mStatistic.mRating = pojo.senggolan.mStatistic.mRating;
              senggolanList.get(i).senggolan.mStatistic.mPesertaRating =
                  pojo.senggolan.mStatistic.mPesertaRating;
              break;
            } else if (type.equals("listPolling")) {
              senggolanList.get(i).senggolan.mPolling = pojo.senggolan.mPolling;
              senggolanList.get(i).senggolan.mPesertaPoll = pojo.senggolan.mPesertaPoll;
              senggolanList.get(i).senggolan.mAction.isPoll = pojo.senggolan.mAction.isPoll;
              senggolanList.get(i).senggolan.mStatistic.mPesertaPoll =
                  pojo.senggolan.mStatistic.mPesertaPoll;
              break;
            } else if (type.equals("peserta")) {
              senggolanList.get(i).senggolan.mPeserta = pojo.senggolan.mPeserta;
              senggolanList.get(i).senggolan.mAction.isPeserta = pojo.senggolan.mAction.isPeserta;
              senggolanList.get(i).senggolan.mStatistic.mPeserta =
                  pojo.senggolan.mStatistic.mPeserta;
              break;
            } else if (type.equals("editstatus")) {
              senggolanList.get(i).senggolan.status.label = pojo.senggolan.status.label;
              senggolanList.get(i).senggolan.status.value = pojo.senggolan.status.value;

              senggolanList.get(i).action.isUpdated = pojo.action.isUpdated;

              break;
            } else if (type.equals("akhiri")) {
              senggolanList.get(i).senggolan.mAction.isEnded = true;
              break;
            } else if (type.equals("join")) {
              senggolanList.get(i).group.action.isMember = pojo.group.action.isMember;
              senggolanList.get(i).group.action.isPending = pojo.group.action.isPending;

              break;
            } else if (type.equals("reply")) {
              senggolanList.get(i).statistic.mReply = pojo.statistic.mReply;
              senggolanList.get(i).conversation = pojo.conversation;
              break;
            } else if (type.equals("url")) {
              senggolanList.get(i).url = pojo.url;
              break;
            } else if (type.equals("sticky")) {
              senggolanList.get(i).action.isSticky = pojo.action.isSticky;
              break;
            }
          }
        }
      }

      // An ended item is also marked in adapter.items, on every match there, not only the first.
      if (type.equals("akhiri")) {
        for (int i = 0; i < adapter.items.size(); i++) {
          if (adapter.items.get(i).id != null) {
            if (adapter.items.get(i).id.equals(pojo.id)) {
              adapter.items.get(i).senggolan.mAction.isEnded = true;
            }
          }
        }
      }

      adapter.notifyDataSetChanged();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returns the same layout built in onAttach on every call.
    return layout;
  }

  /**
   * Callback from MainLayout set in onAttach. With two or fewer items the layout is reset first,
   * then the current page is requested again.
   */
  @Override public void onAction() {
    if (adapter.getItems().size() <= 2) {
      layout.reload();
    }
    getClass().getSimpleName();
    AppUtils.noopAlt();
    loadSenggolan(false);
  }

  @Subscribe public void actionAfterDeletedSenggolan(final PojoDeleteSenggolan pojoDeleteSenggolan) {
    if (pojoDeleteSenggolan != null) {
      // Only a successful delete reloads: page 1, cleared items, fresh request. isReloading, the
      // header binding and the sticky panel are left as they are.
      if (pojoDeleteSenggolan.status) {
        adapter.setLoadMoreEnabled(true);
        layout.page = 1;
        adapter.getItems().clear();

        loadSenggolan(false);
      }
    }
  }

  /**
   * Handles each page response. Status 200 with data appends the page; 200 without data and any
   * other status except 204 fall back to the no-internet or generic-error screen; 204 stops
   * paging.
   */
  @Subscribe public void getDataSenggolanAkbar(final PojoForEventBus pojoForEventBus) {
    if (pojoForEventBus != null) {
      if (pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar != null) {
        if (pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar.status == 200) {
          try {
            PojoSenggolan receivePost = pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar;
            if (receivePost != null) {
              if (receivePost.data != null && receivePost.data.size() > 0) {
                receivePost.data.size();
                // The page advances only when data arrived, so an empty or failed response retries
                // the same page.
                layout.incrementPage();
                loadedCount = receivePost.data.size();
                // Load-more is turned off when this page holds fewer items than count reports,
                // e.g. 8 items against a count of 10.
                if (loadedCount < receivePost.count) {
                  adapter.setLoadMoreEnabled(false);
                }

                for (int i = 0; i < loadedCount; i++) {
                  // Both branches append, so all loadedCount items are added in server order.
                  if (AppUtils.isMilestoneReached(loadedCount, i)) {
                    senggolanList.add(receivePost.data.get(i));
                  } else {
                    senggolanList.add(receivePost.data.get(i));
                  }
                }

                adapter.notifyDataSetChanged();
                adapter.removeLoadingFooter();
                layout.showContent();
                // showError flips to true 1500 ms after the content is shown, after which
                // updateTabState follows the scroll position.
                handler.postDelayed(new Runnable() {
                  @Override public void run() {
                    adapter.showError = true;
                  }
                }, 1500);

                if (adapter != null
                    && adapter.categoryHeader != null
                    && HomeSenggolan.getInstance().filterSticky != null) {
                  // Copies the header's sort and category texts into the sticky panel titles.
                  HomeSenggolan.getInstance().filterSticky.setTitles(
                      adapter.categoryHeader.holder.sortText.getText().toString(),
                      adapter.categoryHeader.holder.categoryText.getText().toString());
                }
              } else {
                if (adapter.getItems().size() <= 2) {
                  layout.showStatus(MainLayout.NO_INTERNET);
                } else {

                  layout.showGenericError();
                }
              }
            }
            // Stops the refresh indicator and clears fabController on HomeSenggolan whenever a 200
            // response is processed.
            layout.swipeRefresh.setRefreshing(false);
            if (HomeSenggolan.getInstance() != null) {
              HomeSenggolan.getInstance().fabController = null;
            }
          } catch (OutOfMemoryError ex) {
            ex.toString();
            AppUtils.noopAlt();
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            return;
          }
        } else if (pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar.status == 204) {
          AppUtils.noopAlt();
          // During a load-more, the footer's progress bar is hidden and its error text shown on
          // the secondary colour.
          if (isReloading) {
            adapter.footerHolder.progressBar.setVisibility(View.GONE);
            adapter.footerHolder.errorText.setBackground(ContextCompat.getDrawable(context, R.color.sb_normal_secondary));
            adapter.footerHolder.errorText.setVisibility(View.VISIBLE);
          } else {
            // On a first load with two or fewer items, featured content plus a footer holder gives
            // the same footer message and logs each item under "akbar"; otherwise the EMPTY status
            // screen is shown.
            if (adapter.getItems().size() <= 2) {
              if (HomeKomunitas.instance != null
                  && HomeKomunitas.instance.featuredContent != null
                  && HomeKomunitas.instance.featuredContent.results.size() > 0
                  && adapter.footerHolder != null) {
                adapter.footerHolder.progressBar.setVisibility(View.GONE);
                adapter.footerHolder.errorText.setBackground(
                    ContextCompat.getDrawable(context, R.color.sb_normal_secondary));
                adapter.footerHolder.errorText.setVisibility(View.VISIBLE);

                for (int i = 0; i < adapter.getItemCount(); i++) {
                  Log.i("akbar", adapter.getItem(i).toString());
                }
              } else {
                layout.showStatus(MainLayout.EMPTY);
              }
            }
          }
          // For every 204 response the loading footer is removed and load-more turned off.
          layout.swipeRefresh.setRefreshing(false);
          adapter.removeLoadingFooter();
          adapter.setLoadMoreEnabled(false);
        } else {
          if (adapter.getItems().size() <= 2) {
            layout.showStatus(MainLayout.NO_INTERNET);
          } else {
            layout.showGenericError();
          }
          // Any other status also removes the loading footer, without disabling load-more.
          adapter.removeLoadingFooter();
        }
      }
    }

    // Runs for every event, including null ones, except after an OutOfMemoryError.
    layout.swipeRefresh.setRefreshing(false);
  }

  @Override public void onDestroy() {
    // Pairs with the register call in onAttach.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Syncs HomeSenggolan's sticky panel with this tab: titles come from the header texts. Until
   * showError is true, or while the first visible item is at position 0 or less, the panel gets
   * false as its second argument; further down it gets true.
   */
  public final void updateTabState() {
    if (layoutManager == null || adapter == null) {
      return;
    }

    if (HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().filterSticky != null) {
      if (adapter != null && adapter.categoryHeader != null) {
        HomeSenggolan.getInstance().filterSticky.setTitles(
            adapter.categoryHeader.holder.sortText.getText().toString(),
            adapter.categoryHeader.holder.categoryText.getText().toString());
      }

      if (adapter != null && !adapter.showError) {
        HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
      } else {
        if (layoutManager.findFirstVisibleItemPosition() <= 0) {
          HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, false);
        } else {
          HomeSenggolan.getInstance().filterSticky.setPanelVisible(false, true);
        }
      }
    }
  }

  /**
   * Callback swiperefresh
   */

  @Override public void onRefresh() {
    // Refreshes featured content first and resets the list only when it comes back with results.
    if (AppUtils.isNetworkConnected(context)) {
      new KomunitasRequest().loadFeatured(
          new FeaturedCallback() {
            @Override public final void onFeatured(final FeaturedContent featured) {
              if (featured != null) {
                if (featured.results != null && featured.results.size() > 0) {
                  layout.page = 1;
                  // Page, adapter items and senggolanList are all cleared before reloading, so no
                  // old item survives the refresh.
                  adapter.items.clear();
                  senggolanList.clear();

                  adapter.setLoadMoreEnabled(true);
                  // The shared featured content is replaced only when HomeKomunitas already holds
                  // some.
                  if(HomeKomunitas.instance != null && HomeKomunitas.instance.featuredContent != null) {
                    HomeKomunitas.instance.featuredContent = featured;
                  }

                  // The header must be added again because senggolanList was just cleared.
                  addHeaderIfNeeded();
                  loadSenggolan(false);
                } else {
                  // With no featured results the list is left untouched and a toast shows the
                  // response status.
                  Toast.makeText(context,
                          context.getString(R.string.empty_data) + " status: " + featured.status,
                          Toast.LENGTH_SHORT)
                          .show();
                }
              }
              layout.swipeRefresh.setRefreshing(false);
            }
          }
      );
    } else {
      // Offline, the indicator stops at once and nothing is reloaded.
      layout.swipeRefresh.setRefreshing(false);
      Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }
  }
}

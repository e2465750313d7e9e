/*
 * Shows one community's senggolan posts in a two-column grid, with pull-to-refresh, paging, a
 * category filter and a button that opens the post editor. onCreate reads the community extras,
 * registers with EventBus, builds the views and asks SenggolanRepository for the first page.
 * Response events are merged by renderSenggolan into senggolanList, the list that
 * SenggolanAdapter2 was built with. Refresh, a filter change and a newly created post all reset
 * layout.page to 1 and set isReloading, so the next render replaces the old rows instead of
 * appending to them. Delete events and updateItem change rows in place.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FinishCreatedSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnActionTakenListener;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.network.SenggolanTab;
import com.fenvifen.fenvifen.mvp.network.SenggolanRepository;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivitySenggolanKomunitas extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ActionListener {

    /**
     * Assigned only at the end of a successful onCreate, so it stays unset when the screen
     * finishes early because of missing extras.
     */
    public static ActivitySenggolanKomunitas current;
    public SenggolanAdapter2 adapter;
    public MainLayout layout;
    public String categoryId = "";
    public String groupId    = "";
    /**
     * Admin and owner flags taken from the intent, passed on unchanged to the post editor.
     */
    boolean isAdmin;
    boolean isOwner;
    /**
     * Set by reloadSenggolan and consumed by the next successful render, which scrolls back to the
     * first row and then clears it.
     */
    boolean scrollToTop = false;
    /**
     * Combined with group membership to decide whether the create button opens the editor.
     */
    boolean isAllowedPost = false;
    SenggolanRepository fetcher;
    private CommunityFabController fab;
    private TextView filterCategoriesView;
    private String categoryName = "";
    public String communityName = "";
    private List<PojoSenggolanDetail> senggolanList = new ArrayList<>();
    /**
     * Number of entries in the last rendered page, which is also the total passed to
     * AppUtils.isMilestoneReached.
     */
    private int senggolanCount = 0;
    private Handler handler;
    /**
     * True while a page-1 reload is pending, so the next render clears the existing rows; each
     * response path resets it.
     */
    private boolean isReloading = false;

    /**
     * Casts currentContext, which onCreate sets before it checks the extras.
     */
    public static ActivitySenggolanKomunitas getInstance() {
        return ((ActivitySenggolanKomunitas) currentContext);
    }

    private static Context currentContext;

    @Override protected final void onConnectivityChanged(boolean isLoading) {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        currentContext = this;
        if (getIntent().getStringExtra("name_community") != null && getIntent()
                .getStringExtra("group_id") != null) {
            communityName = getIntent().getStringExtra("name_community");
            groupId = getIntent().getStringExtra("group_id");
            // Example: a community named "Kopi" with group_id "$abc" ends up with groupId
            // "$abcKopi". That value is then sent to every paginate call.
            if (groupId.equals("$abc")) {
                groupId = "$abc" + communityName;
            }

            // admin and owner flag
            isAllowedPost = getIntent().getBooleanExtra("is_allowed_post",
                    false
            );
            isAdmin = getIntent().getBooleanExtra("pojoKomunitasDetail.admin", false);
            isOwner = getIntent().getBooleanExtra("pojoKomunitasDetail.owner", false);

            // Registration happens only in this branch, after both required extras were found.
            EventBus.getDefault().register(this);
            setContentView(R.layout.frame_kosongan);

            fab = new CommunityFabController(this, R.id.fab);
            fab.fab.setVisibility(View.VISIBLE);

            fab.setCallback(new OnActionTakenListener() {
                @Override public void onActionTaken() {
                    // The first branch asks a non-member to join; the second opens the editor for
                    // a member allowed to post; every other case, including a missing profile
                    // instance or missing profile data, shows the post-policy message.
                    if (GroupProfileActivity.instance != null && GroupProfileActivity.profileData != null && !GroupProfileActivity.profileData.result.action.isMember) {
                        layout.showSnackbar(getString(R.string.mari_bergabung_di_komunitas));
                    } else if (GroupProfileActivity.instance != null && GroupProfileActivity.profileData != null && GroupProfileActivity.profileData.result.action.isMember && isAllowedPost) {
                        Intent intent = new Intent(ActivitySenggolanKomunitas.this,
                                CreateSenggolanActivity.class
                        );
                        // A rewritten "$abc" id holds the community name, not a number, so no id
                        // is passed and the editor asks for the community.
                        if (!groupId.startsWith("$abc")) {
                            // In this branch groupId must hold only digits, because it is parsed
                            // as an int.
                            intent.putExtra("community_id", Integer.parseInt(groupId));
                        }
                        intent.putExtra("community_name", communityName);
                        intent.putExtra("pojoKomunitasDetail.admin", isAdmin);
                        intent.putExtra("pojoKomunitasDetail.owner", isOwner);
                        startActivity(intent);
                    } else {
                        layout.showSnackbar(getString(R.string.message_post_policy));
                    }
                }
            });

            filterCategoriesView =
                    (TextView) findViewById(R.id.filter_categories_in_frame_kosongan);
            filterCategoriesView.setVisibility(View.VISIBLE);
            filterCategoriesView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(ActivitySenggolanKomunitas.this,
                            FilterSenggolan.class
                    );
                    Bundle bundle = new Bundle();
                    bundle.putString("is_from",
                            "" + ActivitySenggolanKomunitas.class.getSimpleName()
                    );
                    intent.putExtras(bundle);
                    // The filter screen answers with result code 2, which onActivityResult
                    // handles.
                    startActivityForResult(intent, SenggolanKomunitasFragment.requestCode);
                }
            });

            layout =
                    (MainLayout) findViewById(R.id.main_layout_in_frame_kosongan);
            // Each paginate call sends the current page number, groupId, categoryId and the "time"
            // order.
            fetcher = new SenggolanRepository(this, ActivitySenggolanKomunitas.class.getSimpleName());

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
            toolbar.setTitle(getString(R.string.senggolan));
            toolbar.setSubtitle("+" + communityName);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });

            layout.showLoading();
            layout.setCallback(this);
            layout.swipeRefresh.setOnRefreshListener(this);

            final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            layout.recyclerView.setLayoutManager(layoutManager);

            // The adapter gets senggolanList itself, so the adds and clears made here are what it
            // displays. Load-more fetches layout.page as it stands, which renderSenggolan has
            // already moved past the last loaded page.
            adapter = new SenggolanAdapter2(layout.recyclerView, senggolanList, new OnLoadMoreListener() {
                @Override public void onLoadMore() {
                    scrollToTop = false;
                    fetcher.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupId, categoryId, "time");
                }
            }, layoutManager, null);
            adapter.category = SenggolanTab.komunitas.name();
            layout.recyclerView.setAdapter(adapter);

            // Opened with a filter extra, the screen sets the category first and then reloads;
            // without one it fetches page 1 with an empty categoryId.
            if (getIntent().getBooleanExtra("filter", false)) {
                categoryId = getIntent().getStringExtra("category_id");
                categoryName = getIntent().getStringExtra("seng_label");
                filterCategoriesView.setText(categoryName);

                layout.showContent();
                layout.showLoading();
                senggolanList.clear();
                reloadSenggolan();
            } else {
                fetcher.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupId, categoryId, "time");
            }

            current = this;
        } else {
            // Without both extras nothing is set up or registered, and the screen closes at once.
            Toast.makeText(this, "something wrong ActivitySenggolanKomunitas", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // listener update row
    public final void updateItem(PojoSenggolanDetail pojoSenggolanDetail, String mode) {
        // Finds the first row whose id matches and copies over only the fields that belong to
        // mode. An unknown mode changes nothing, but the adapter is still notified.
        for (int i = 0; i < senggolanList.size(); i++) {
            if (senggolanList != null && senggolanList.get(i) != null && senggolanList.get(i).id != null && senggolanList.get(i).id.equals(pojoSenggolanDetail.id)) {
                if (mode.equals("rating")) {
                    senggolanList.get(i).senggolan.mAction.isRating =
                            pojoSenggolanDetail.senggolan.mAction.isRating;
                    senggolanList.get(i).senggolan.mStatistic.mRating =
                            pojoSenggolanDetail.senggolan.mStatistic.mRating;
                    senggolanList.get(i).senggolan.mStatistic.mPesertaRating =
                            pojoSenggolanDetail.senggolan.mStatistic.mPesertaRating;
                    break;
                } else if (mode.equals("listPolling")) {
                    senggolanList.get(i).senggolan.mPolling =
                            pojoSenggolanDetail.senggolan.mPolling;
                    senggolanList.get(i).senggolan.mPesertaPoll =
                            pojoSenggolanDetail.senggolan.mPesertaPoll;
                    senggolanList.get(i).senggolan.mAction.isPoll =
                            pojoSenggolanDetail.senggolan.mAction.isPoll;
                    senggolanList.get(i).senggolan.mStatistic.mPesertaPoll =
                            pojoSenggolanDetail.senggolan.mStatistic.mPesertaPoll;
                    break;
                } else if (mode.equals("peserta")) {
                    senggolanList.get(i).senggolan.mPeserta =
                            pojoSenggolanDetail.senggolan.mPeserta;
                    senggolanList.get(i).senggolan.mAction.isPeserta =
                            pojoSenggolanDetail.senggolan.mAction.isPeserta;
                    senggolanList.get(i).senggolan.mStatistic.mPeserta =
                            pojoSenggolanDetail.senggolan.mStatistic.mPeserta;
                    break;
                } else if (mode.equals("editstatus")) {
                    senggolanList.get(i).senggolan.status.label =
                            pojoSenggolanDetail.senggolan.status.label;
                    senggolanList.get(i).senggolan.status.value =
                            pojoSenggolanDetail.senggolan.status.value;
                    senggolanList.get(i).action.isUpdated = pojoSenggolanDetail.action.isUpdated;
                    break;
                } else if (mode.equals("akhiri")) {
                    senggolanList.get(i).senggolan.mAction.isEnded = true;
                    break;
                } else if (mode.equals("join")) {
                    senggolanList.get(i).group.action.isMember =
                            pojoSenggolanDetail.group.action.isMember;
                    senggolanList.get(i).group.action.isPending =
                            pojoSenggolanDetail.group.action.isPending;
                    break;
                } else if (mode.equals("reply")) {
                    senggolanList.get(i).statistic.mReply =
                            pojoSenggolanDetail.statistic.mReply;
                    senggolanList.get(i).conversation =
                            pojoSenggolanDetail.conversation;
                    break;
                } else if (mode.equals("url")) {
                    senggolanList.get(i).url =
                            pojoSenggolanDetail.url;
                    break;
                } else if (mode.equals("sticky")) {
                    senggolanList.get(i).action.isSticky =
                            pojoSenggolanDetail.action.isSticky;
                    break;
                }
            }
        }
        // checking senggolan ended or not
        if (mode.equals("akhiri")) {
            // For "akhiri", every matching entry in adapter.items is also marked as ended, not
            // only the first one.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).id != null && adapter.items.get(i).id.equals(
                        pojoSenggolanDetail.id)) {
                    adapter.items.get(i).senggolan.mAction.isEnded = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void onResume() {
        super.onResume();
        // The screen name sent to tracking includes the community name, as in "SENGGOLAN +Kopi".
        FenvifenApplication.getInstance().trackScreen("SENGGOLAN +" + communityName);
    }

    @Subscribe
    public void getDataSenggolanActivityKomunitas(PojoForEventBus pojoForEventBus) {
        // for senggolan activity
        if (pojoForEventBus != null && pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity != null) {
            // Status 200 renders the page, 204 means no further rows, and any other status is
            // treated as an error.
            if (pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity.status == 200) {
                renderSenggolan(pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity);
            } else if (pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity.status == 204) {
                isReloading = false;
                // When nothing is listed, 204 shows the empty state. Otherwise it switches off
                // load-more and removes the footer, which ends paging.
                if (adapter.getItems().size() <= 2 && adapter.getItemCount() <= 0) {
                    layout.showStatus(MainLayout.EMPTY);
                } else {
                    adapter.setLoadMoreEnabled(false);
                    adapter.removeLoadingFooter();
                }
            } else {
                isReloading = false;
                // With two or fewer rows the whole screen shows the no-internet status; with more
                // rows a generic error is shown and the list stays.
                if (adapter.getItems().size() <= 2) {
                    layout.showStatus(MainLayout.NO_INTERNET);
                } else {
                    layout.showGenericError();
                }
            }
        } else {
            // An event without an activity payload only clears the reload flag.
            isReloading = false;
        }
        // The refresh spinner is stopped whatever the event carried.
        layout.swipeRefresh.setRefreshing(false);
    }

    @Subscribe
    public void actionAfterCreatedSenggolan(final FinishCreatedSenggolan finishCreatedSenggolan) {
        // Reloads from page 1 without setting scrollToTop, unlike reloadSenggolan, so the list
        // keeps its scroll position.
        if (finishCreatedSenggolan != null && finishCreatedSenggolan.status) {
            //update page number
            layout.page = 1;
            isReloading = true;
            adapter.setLoadMoreEnabled(true);
            //reLoadSenggolan
            fetcher.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupId, categoryId, "time");
        } else {
            layout.swipeRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void actionAfterDeletedSenggolan(PojoDeleteSenggolan pojoDeleteSenggolan) {
        // The spinner is turned on first. It also makes the delayed renderSenggolan call take its
        // clear branch, so the rebuilt copy replaces the rows instead of being appended to them.
        layout.swipeRefresh.setRefreshing(true);
        if (pojoDeleteSenggolan != null && pojoDeleteSenggolan.status) {
            // Removes only the first row whose id has the same int value as the deleted id.
            for (int i = 0; i < senggolanList.size(); i++) {
                if (senggolanList.get(i).id != null && pojoDeleteSenggolan.idSenggolan == senggolanList.get(
                        i).id.intValue()) {
                    new StringBuilder().append(pojoDeleteSenggolan.idSenggolan).append(" ").append(senggolanList.get(i).id);
                    AppUtils.noopAlt();
                    senggolanList.remove(i);
                    break;
                }
            }

            final PojoSenggolan pojoSenggolan = new PojoSenggolan();
            pojoSenggolan.data = new ArrayList<>();

            // Removes the deleted entry from items and copies the rest in order. Example: with
            // [a, b, c] and b deleted, i=0 copies a, i=1 removes b and copies c, which shifted
            // into index 1, and i=2 copies nothing because the size is now 2.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).id != null && pojoDeleteSenggolan.idSenggolan == adapter.items.get(
                        i).id.intValue()) {
                    new StringBuilder().append(pojoDeleteSenggolan.idSenggolan).append(" ").append(adapter.items.get(i).id);
                    AppUtils.noopAlt();
                    adapter.items.remove(i);
                }
                new StringBuilder("size ").append(adapter.items.size());
                new StringBuilder("=> ").append(i);
                AppUtils.noopAlt();
                if (adapter.items.size() > i) {
                    pojoSenggolan.data.add(adapter.items.get(i));
                }
            }

            // renderSenggolan moves the page forward, so the page is saved before the call and
            // restored afterwards; a delete therefore leaves paging where it was.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    int page = layout.page;
                    renderSenggolan(pojoSenggolan);
                    layout.page = page;
                    // If the deleted row was the last one, the copy is empty and the empty state
                    // is shown.
                    if (adapter.getItems().size() == 0) {
                        layout.showStatus(MainLayout.EMPTY);
                    }
                }
            }, 50);
        }
    }

    /**
     * A non-empty page moves the page counter forward and appends its rows; an empty page leaves
     * the list alone unless it is already empty.
     */
    private void renderSenggolan(PojoSenggolan pojoSenggolan) {
        if (pojoSenggolan != null && pojoSenggolan.data != null && pojoSenggolan.data.size() > 0) {
            pojoSenggolan.data.size();
            // The page is advanced before the clear check below, so a reload from page 1 is told
            // by isReloading, not by the page number.
            layout.incrementPage();
            // Example: after a refresh sets page 1, incrementPage first makes it 2, so the
            // page-number test fails, but isReloading still causes the clear.
            if (isReloading || layout.page == 1 || layout.swipeRefresh.isRefreshing()) {
                AppUtils.noopAlt();
                adapter.getItems().clear();
                senggolanList.clear();
                adapter.items.clear();
                isReloading = false;
            }
            // Example: a page of 10 entries calls isMilestoneReached with 10 and each index from 0
            // to 9.
            senggolanCount = pojoSenggolan.data.size();
            for (int i = 0; i < senggolanCount; i++) {
                // Items at positions chosen by AppUtils.isMilestoneReached are round-tripped through Gson
                // into a GanjilForSenggolan copy. The others are added as they are.
                if (AppUtils.isMilestoneReached(senggolanCount, i)){
                    String json = new Gson().toJson(pojoSenggolan.data.get(i));
                    senggolanList.add( new Gson().fromJson(json,GanjilForSenggolan.class));
                }else {
                    senggolanList.add(pojoSenggolan.data.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            adapter.removeLoadingFooter();
            layout.showContent();
            // Only reloadSenggolan sets scrollToTop, so only explicit reloads jump back to the
            // top.
            if (scrollToTop) {
                layout.recyclerView.smoothScrollToPosition(0);
            }
            scrollToTop = false;
        } else {
            // An empty page that arrives while rows are listed leaves those rows as they are.
            if (adapter.getItems().size() == 0) {
                layout.showStatus(MainLayout.EMPTY);
            }
        }
        layout.swipeRefresh.setRefreshing(false);
    }

    private void reloadSenggolan() {
        // The flags and page are set before the request, so the response handled by
        // renderSenggolan already sees the reload state.
        isReloading = true;
        adapter.setLoadMoreEnabled(true);
        scrollToTop = true;
        layout.page = 1;
        fetcher.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupId, categoryId, "time");
    }

    @Override public void onRefresh() {
        reloadSenggolan();
    }

    /**
     * Retry hook from MainLayout. With two or fewer rows the layout reloads its state view first,
     * then the current page is fetched again.
     */
    @Override public final void onAction() {
        if (adapter.getItems().size() <= 2) {
            layout.reload();
        }
        fetcher.paginate("senggolan", SenggolanTab.komunitas, "" + layout.page, groupId, categoryId, "time");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SenggolanKomunitasFragment.requestCode && resultCode == 2) {
            categoryId = data.getStringExtra("category_id");
            // An empty category_name means all categories, so the all-category label is shown
            // instead.
            if (!data.getStringExtra("category_name").isEmpty()) {
                categoryName = data.getStringExtra("category_name");
            } else {
                categoryName = getString(R.string.all_category);
            }

            layout.showContent();
            layout.showLoading();
            filterCategoriesView.setText(categoryName);
            // The rows are cleared before reloading, so the grid does not show the old category
            // while the new page loads.
            senggolanList.clear();
            reloadSenggolan();
        }
    }

    @Override public void onDestroy() {
        // Unregisters even when onCreate finished early and never registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
